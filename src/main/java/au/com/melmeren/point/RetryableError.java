/*
 * Error record that pairs a message with a retryable flag chosen by the caller, and isActive
 * reports that flag. It parcels the message string first and then the flag as one byte, and the
 * private constructor reads them back in the same order.
 */
package au.com.melmeren.point;

import android.os.Parcel;
import android.os.Parcelable;

import au.com.melmeren.point.net.engine.ParcelableRecord;

public class RetryableError extends ParcelableRecord {
    private String message;
    private boolean retryable;

    public static final Parcelable.Creator<RetryableError> CREATOR = new Parcelable.Creator<RetryableError>() {
        public RetryableError createFromParcel(Parcel in) {
            return new RetryableError(in);
        }

        public RetryableError[] newArray(int size) {
            return new RetryableError[size];
        }
    };

    /**
     * The message becomes the key returned by getKey.
     */
    public RetryableError(String newMessage, boolean newRetryable) {
        message = newMessage;
        retryable = newRetryable;
    }

    private RetryableError(Parcel in){
        message = in.readString();
        // Any nonzero byte means retryable; writeToParcel writes only 1 or 0.
        retryable = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(message);
        parcel.writeByte((byte)(retryable ? 1 : 0));
    }

    @Override
    public String getKey() {
        return message;
    }

    @Override
    public boolean isActive() {
        return retryable;
    }
}
