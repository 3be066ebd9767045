/*
 * Error record for missing BLE support that holds no state, so its parcel form is empty and the
 * creator builds a fresh instance without reading anything. getKey returns a fixed message and
 * isActive reports false.
 */
package au.com.melmeren.point;

import android.os.Parcel;
import android.os.Parcelable;

import au.com.melmeren.point.net.engine.ParcelableRecord;

public class BleUnavailableError extends ParcelableRecord {

    public static final Parcelable.Creator<BleUnavailableError> CREATOR = new Parcelable.Creator<BleUnavailableError>() {
        public BleUnavailableError createFromParcel(Parcel in) {
            return new BleUnavailableError();
        }

        public BleUnavailableError[] newArray(int size) {
            return new BleUnavailableError[size];
        }
    };

    @Override
    public String getKey() {
        return "BLE is not available";
    }

    @Override
    public boolean isActive() {
        return false;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes nothing, which matches createFromParcel reading nothing back.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Nothing to write
    }
}
