/*
 * Error record whose active state is the recoverable flag, which is false unless given. It parcels
 * the message first and then the flag as one byte, 1 for true and 0 for false.
 */
package au.com.melmeren.point

import android.os.Parcel
import android.os.Parcelable
import au.com.melmeren.point.net.engine.ParcelableRecord

class RecoverableError( private val message: String, private val recoverable: Boolean = false)
    : ParcelableRecord() {

    override fun isActive(): Boolean = recoverable

    override fun getKey(): String? = message

    /**
     * The message and the recoverable flag are both read back.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readByte() != 0.toByte()) {
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The message is written, followed by the recoverable flag.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel?.writeString(getKey())
        // Any nonzero byte reads back as true, and the string must come before the byte because
        // the parcel constructor reads them in that order.
        parcel.writeByte(if (recoverable) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<RecoverableError> {
        override fun createFromParcel(parcel: Parcel): RecoverableError {
            return RecoverableError(parcel)
        }

        override fun newArray(size: Int): Array<RecoverableError?> {
            return arrayOfNulls(size)
        }
    }
}
