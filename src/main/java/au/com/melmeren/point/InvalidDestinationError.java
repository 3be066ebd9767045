/*
 * Stateless error record for a destination id that is rejected when starting a Tempo. getKey
 * returns the fixed message and isActive is true. The parcel round trip carries no fields:
 * writeToParcel is empty and the private parcel constructor ignores its argument.
 */
package au.com.melmeren.point;

import android.os.Parcel;
import android.os.Parcelable;

import au.com.melmeren.point.net.engine.ParcelableRecord;

public class InvalidDestinationError extends ParcelableRecord {
    public static final Parcelable.Creator<InvalidDestinationError> CREATOR = new Parcelable.Creator<InvalidDestinationError>() {
        public InvalidDestinationError createFromParcel(Parcel in) {
            return new InvalidDestinationError(in);
        }

        public InvalidDestinationError[] newArray(int size) {
            return new InvalidDestinationError[size];
        }
    };

    /**
     * Reads nothing because writeToParcel writes nothing, so adding a field means changing both
     * together.
     */
    private InvalidDestinationError(Parcel in){}

    public InvalidDestinationError() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
    }

    @Override
    public String getKey() {
        return "Invalid destinationId. Cannot start Tempo.";
    }

    @Override
    public boolean isActive() {
        return true;
    }

}
