/*
 * Error record about disabled location services. Its message and its isActive flag are set by the
 * caller and carried through a parcel. writeToParcel and the private parcel constructor must keep
 * the same order: the message string first, then the flag as an int, 1 for true and 0 for false.
 */
package au.com.melmeren.point;

import android.os.Parcel;
import android.os.Parcelable;

import au.com.melmeren.point.net.engine.ParcelableRecord;

public class LocationServicesError extends ParcelableRecord {
    private String message = "Location services must be enabled to provide full functionality. Please enable both GPS and network location.";
    private boolean enabled;

    public static final Parcelable.Creator<LocationServicesError> CREATOR = new Parcelable.Creator<LocationServicesError>() {
        public LocationServicesError createFromParcel(Parcel in) {
            return new LocationServicesError(in);
        }

        public LocationServicesError[] newArray(int size) {
            return new LocationServicesError[size];
        }
    };

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(message);
        out.writeInt(enabled ? 1 : 0);
    }

    /**
     * Keeps the default message, so only the flag varies.
     */
    public LocationServicesError(boolean newEnabled) {
        enabled = newEnabled;
    }

    public LocationServicesError(String newMessage, boolean newEnabled) {
        message = newMessage;
        enabled = newEnabled;
    }

    private LocationServicesError(Parcel in) {
        message = in.readString();
        // Any int other than 1 reads as false; writeToParcel writes only 1 or 0.
        enabled = in.readInt() == 1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String getKey() {
        return message;
    }

    @Override
    public boolean isActive() {
        return enabled;
    }
}
