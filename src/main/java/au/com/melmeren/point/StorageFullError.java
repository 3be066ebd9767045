package au.com.melmeren.point;

import android.os.Parcel;
import android.os.Parcelable;

import au.com.melmeren.point.net.engine.ParcelableRecord;

/**
 * The device storage is full, so the SDK cannot create its database.
 */
public class StorageFullError extends ParcelableRecord {
    public static final Parcelable.Creator<StorageFullError> CREATOR = new Parcelable.Creator<StorageFullError>() {
        public StorageFullError createFromParcel(Parcel in) {
            return new StorageFullError();
        }

        public StorageFullError[] newArray(int size) {
            return new StorageFullError[size];
        }
    };

    @Override
    public String getKey() {
        return "Device storage is full";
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
    public void writeToParcel(Parcel out, int flags) { }
}
