/*
 * Error record that reports itself inactive and holds one message, which round-trips through a
 * parcel as a single string; CREATOR rebuilds it through the parcel constructor.
 */
package au.com.melmeren.point

import android.os.Parcel
import android.os.Parcelable
import au.com.melmeren.point.net.engine.ParcelableRecord

class NotifyError(private val message: String) : ParcelableRecord() {

    override fun getKey(): String = message

    override fun isActive(): Boolean = false

    /**
     * A null string read from the parcel is replaced by "", so getKey never returns null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "")

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel?.writeString(getKey())
    }

    companion object CREATOR : Parcelable.Creator<NotifyError> {
        override fun createFromParcel(parcel: Parcel): NotifyError {
            return NotifyError(parcel)
        }

        override fun newArray(size: Int): Array<NotifyError?> {
            return arrayOfNulls(size)
        }
    }
}
