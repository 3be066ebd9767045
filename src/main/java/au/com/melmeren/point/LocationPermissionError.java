/*
 * Error record for location permission that has not been granted, with isActive true. Unlike the
 * stateless errors, it carries its message through a parcel as one string, so a parceled copy
 * keeps whatever message the sender held.
 */
package au.com.melmeren.point;

import android.os.Parcel;
import android.os.Parcelable;

import au.com.melmeren.point.net.engine.ParcelableRecord;

public class LocationPermissionError extends ParcelableRecord {

    /**
     * Default text for the no-argument constructor; the parcel constructor overwrites it.
     */
    private String message = "Permissions to use location services are not granted. Please check and request for location services permission.";

    @Override
    public String getKey() {
        return message;
    }

    @Override
    public boolean isActive() {
        return true;
    }

    public LocationPermissionError() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads the single string that writeToParcel writes, so the two must stay in the same order.
     */
    public LocationPermissionError(Parcel in) {
        message = in.readString();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(message);
    }

    public static final Parcelable.Creator<LocationPermissionError> CREATOR = new Parcelable.Creator<LocationPermissionError>() {
        public LocationPermissionError createFromParcel(Parcel in) {
            return new LocationPermissionError(in);
        }

        public LocationPermissionError[] newArray(int size) {
            return new LocationPermissionError[size];
        }
    };
}
