/*
 * Error record that reports itself inactive and wraps one message. It is parcelled as a single
 * string and read back with null turned into an empty string. Two instances are equal exactly when
 * their messages match, and hashCode uses the same message so hashed collections agree with
 * equals.
 */
package au.com.melmeren.point

import android.os.Parcel
import android.os.Parcelable
import au.com.melmeren.point.net.engine.ParcelableRecord

class GeoTriggerError(private val message: String) : ParcelableRecord() {
    override fun isActive(): Boolean {
        return false
    }

    override fun getKey(): String? {
        return message
    }

    /**
     * Reads the single string written by writeToParcel; a missing value yields "" instead of
     * failing.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "") {
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GeoTriggerError) return false
        if (message != other.message) return false
        return true
    }

    override fun hashCode(): Int {
        return message.hashCode()
    }

    override fun toString(): String {
        return "BDGeoTriggerError(message=$message)"
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel?.writeString(getKey())
    }

    companion object CREATOR : Parcelable.Creator<GeoTriggerError> {
        override fun createFromParcel(parcel: Parcel): GeoTriggerError {
            return GeoTriggerError(parcel)
        }

        override fun newArray(size: Int): Array<GeoTriggerError?> {
            return arrayOfNulls(size)
        }
    }
}
