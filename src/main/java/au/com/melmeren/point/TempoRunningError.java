/*
 * Stateless error record reporting that a Tempo is already running, with isActive true. Its parcel
 * form is empty: writeToParcel writes nothing and the private parcel constructor reads nothing,
 * which keeps the creator's round trip consistent.
 */
package au.com.melmeren.point;

import android.os.Parcel;
import android.os.Parcelable;

import au.com.melmeren.point.net.engine.ParcelableRecord;

public class TempoRunningError extends ParcelableRecord {
    public static final Parcelable.Creator<TempoRunningError> CREATOR = new Parcelable.Creator<TempoRunningError>() {
        public TempoRunningError createFromParcel(Parcel in) {
            return new TempoRunningError(in);
        }

        public TempoRunningError[] newArray(int size) {
            return new TempoRunningError[size];
        }
    };

    private TempoRunningError(Parcel in){
        //have nothing to read from parcel
    }

    /**
     * Public constructor for direct use; the private one serves the creator.
     */
    public TempoRunningError() {
    }

    @Override
    public String getKey() {
        return "Tempo already running";
    }

    @Override
    public boolean isActive() {
        return true;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        //no state to write
    }
}
