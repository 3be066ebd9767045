/*
 * Error record carrying one message string and always reporting itself active. It travels as a
 * Parcelable by writing and reading that message in one string slot. It equals another object only
 * when both are of the exact same class and have the same message.
 */
package au.com.melmeren.point

import android.os.Parcel
import android.os.Parcelable
import au.com.melmeren.point.net.engine.ParcelableRecord

open class EmptyItemError(private val message: String) : ParcelableRecord() {

    override fun isActive(): Boolean = true
    override fun getKey(): String? = message

    /**
     * A null string in the parcel makes the !! throw, so the message is never null.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readString()!!
    )

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(message)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null) return false
        if (javaClass != other.javaClass) return false
        val error = other as EmptyItemError
        return message == error.getKey()
    }

    override fun hashCode(): Int {
        return message.hashCode()
    }

    companion object CREATOR : Parcelable.Creator<EmptyItemError> {
        override fun createFromParcel(source: Parcel): EmptyItemError {
            return EmptyItemError(source)
        }

        override fun newArray(size: Int): Array<EmptyItemError?> {
            return arrayOfNulls(size)
        }
    }
}
