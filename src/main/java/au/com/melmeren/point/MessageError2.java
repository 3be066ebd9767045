/*
 * Error record whose key is an arbitrary message supplied by the caller, with isActive always
 * false. The message is the only parceled field: writeToParcel writes it as a string and the
 * private parcel constructor reads it back, so the two must stay in step.
 */
package au.com.melmeren.point;

import android.os.Parcel;
import android.os.Parcelable;

import au.com.melmeren.point.net.engine.ParcelableRecord;

public class MessageError2 extends ParcelableRecord {
    private String message;

    public static final Parcelable.Creator<MessageError2> CREATOR = new Parcelable.Creator<MessageError2>() {
        public MessageError2 createFromParcel(Parcel in) {
            return new MessageError2(in);
        }

        public MessageError2[] newArray(int size) {
            return new MessageError2[size];
        }
    };

    public MessageError2(String newMessage) {
        message = newMessage;
    }

    private MessageError2(Parcel in){
        message = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(message);
    }

    @Override
    public String getKey() {
        return message;
    }

    @Override
    public boolean isActive() {
        return false;
    }
}
