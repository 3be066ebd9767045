/*
 * Stateless error record that BlueDotBLEService broadcasts when a scan is requested, or is
 * running, while Bluetooth is off. Nothing is written to the parcel, and the creator returns a new
 * instance without reading, so the write side and the read side must stay empty together. getKey
 * gives a fixed message and isActive is false.
 */
package au.com.melmeren.point;

import android.os.Parcel;
import android.os.Parcelable;

import au.com.melmeren.point.net.engine.ParcelableRecord;

public class BluetoothDisabledError extends ParcelableRecord {
    public static final Parcelable.Creator<BluetoothDisabledError> CREATOR = new Parcelable.Creator<BluetoothDisabledError>() {
        public BluetoothDisabledError createFromParcel(Parcel in) {
            return new BluetoothDisabledError();
        }

        public BluetoothDisabledError[] newArray(int size) {
            return new BluetoothDisabledError[size];
        }
    };

    @Override
    public void writeToParcel(Parcel out, int flags) {

    }

    public BluetoothDisabledError() { }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String getKey() {
        return "There are nearby Beacons which cannot be detected because Bluetooth is disabled. Re-enable Bluetooth to restore full functionality.";
    }

    @Override
    public boolean isActive() {
        return false;
    }
}
