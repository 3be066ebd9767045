/*
 * Stateless error record with a fixed key about a limit of 20 custom event metadata fields, and
 * isActive false. It writes nothing to a parcel, and its creator builds a new instance without
 * reading, so the empty write and the empty read stay paired.
 */
package au.com.melmeren.point;

import android.os.Parcel;
import android.os.Parcelable;

import au.com.melmeren.point.net.engine.ParcelableRecord;

public class CustomEventLimitError extends ParcelableRecord {
    public static final Parcelable.Creator<CustomEventLimitError> CREATOR = new Parcelable.Creator<CustomEventLimitError>() {
        public CustomEventLimitError createFromParcel(Parcel in) {
            return new CustomEventLimitError();
        }

        public CustomEventLimitError[] newArray(int size) {
            return new CustomEventLimitError[size];
        }
    };

    @Override
    public String getKey() {
        return "Only 20 CustomEventMetaData fields are allowed";
    }

    @Override
    public boolean isActive() {
        return false;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) { }
}
