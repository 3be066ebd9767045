package au.com.melmeren.model.geo

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

/**
 * Geographical point defined by its longitude and latitude.
 *
 * @property latitude Latitudinal coordinate.
 * @property longitude Longitudinal coordinate.
 * @constructor Creates a Point from its coordinates; missing coordinates default to 0.0.
 *
 */
@Parcelize
@JsonClass(generateAdapter = true)
data class Point @JvmOverloads constructor(var latitude: Double = 0.0, var longitude: Double = 0.0): Geometry, Cloneable, Parcelable {

    /**
     * Latitude is read before longitude, and this must match the order in which the parcel was
     * written.
     */
    constructor(parcel: Parcel) : this() {
        latitude = parcel.readDouble()
        longitude = parcel.readDouble()
    }

    /**
     * Returns an independent copy, since both coordinates are mutable.
     */
    public override fun clone(): Any = Point(latitude, longitude)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Point) return false
        // compareTo treats NaN as equal to NaN and 0.0 as different from -0.0. This matches
        // Double.hashCode.
        if (other.latitude.compareTo(latitude) != 0) return false
        return other.longitude.compareTo(longitude) == 0
    }

    override fun hashCode(): Int {
        var result = longitude.hashCode()
        result = 31 * result + latitude.hashCode()
        return result
    }

    /**
     * Latitude then longitude, comma-separated, such as "10.5,20.0".
     */
    override fun toString(): String = "${latitude},${longitude}"
}
