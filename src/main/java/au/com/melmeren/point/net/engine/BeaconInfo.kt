/*
 * Holds a beacon's details as an immutable value that can be passed in an Android Parcel. Equality
 * and hashing both use all seven fields.
 */
package au.com.melmeren.point.net.engine

import android.os.Parcelable
import au.com.melmeren.model.geo.Point
import kotlinx.parcelize.Parcelize

/**
 * The Parcelize plugin generates the parcel code from the constructor properties. Only id is
 * readable from outside.
 */
@Parcelize
class BeaconInfo(
        val id: String?,
        private val name: String?,
        private val macAddress: String?,
        private val location: Point?,
        private val range: Int?,
        private val txPower: Int?,
        private val description: String?
) : Parcelable {
    /**
     * The string fields are wrapped in single quotes, while location and the numbers are printed
     * bare. A null field prints as null.
     */
    override fun toString(): String {
        return "BeaconInfo{" +
                "id='" + id + '\''.toString() +
                ", name='" + name + '\''.toString() +
                ", macAddress='" + macAddress + '\''.toString() +
                ", location=" + location +
                ", range=" + range +
                ", txPower=" + txPower +
                ", description='" + description + '\''.toString() +
                '}'.toString()
    }

    /**
     * Every field must match. Two beacons with the same id but a different range or txPower are
     * not equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BeaconInfo) return false
        if (id != other.id) return false
        if (name != other.name) return false
        if (macAddress != other.macAddress) return false
        if (location != other.location) return false
        if (range != other.range) return false
        if (txPower != other.txPower) return false
        if (description != other.description) return false

        return true
    }

    /**
     * Each field is folded in with a factor of 31, and a null field adds 0. If only id is set,
     * with hash h, the result is h·31⁶, because the six later steps each multiply by 31 and add
     * nothing. Any field change that affects equals also affects this hash.
     */
    override fun hashCode(): Int {
        var result = id?.hashCode() ?: 0
        result = 31 * result + (name?.hashCode() ?: 0)
        result = 31 * result + (macAddress?.hashCode() ?: 0)
        result = 31 * result + (location?.hashCode() ?: 0)
        result = 31 * result + (range?.hashCode() ?: 0)
        result = 31 * result + (txPower?.hashCode() ?: 0)
        result = 31 * result + (description?.hashCode() ?: 0)
        return result
    }
}
