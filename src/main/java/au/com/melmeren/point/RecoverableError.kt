package au.com.melmeren.point

import android.os.Parcel
import android.os.Parcelable
import au.com.melmeren.point.net.engine.ParcelableRecord

/**
 * Its active state comes from the recoverable flag, which defaults to false.
 */
class RecoverableError( private val message: String, private val recoverable: Boolean = false)
    : ParcelableRecord() {

    override fun isActive(): Boolean = recoverable

    override fun getKey(): String? = message

    /**
     * Only the message is read, so a rebuilt instance always has recoverable set to false.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "") {
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The recoverable flag is not written, only the message.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel?.writeString(getKey())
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
