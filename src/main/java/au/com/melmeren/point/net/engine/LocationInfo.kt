/*
 * Holds one location fix as an immutable Parcelable value, built from a FilteredLocation or
 * rebuilt from a Parcel. Equality and hashing compare all five fields exactly, and the underscore
 * getters turn a -1 speed or bearing into 0.0.
 */
package au.com.melmeren.point.net.engine

import android.os.Parcel
import android.os.Parcelable
import au.com.melmeren.point.net.engine.lufilter.FilteredLocation

/**
 * @suppress
 */
class LocationInfo(
        private val latitude: Double,
        private val longitude: Double,
        private val speed: Float,
        private val bearing: Float,
        private val timeStamp: Long
) : Parcelable {
        /**
         * Copies the point coordinates, speed, bearing and time unchanged, so a -1 speed or
         * bearing is stored as is.
         */
        constructor(bdLocation : FilteredLocation) : this(
                bdLocation.point.latitude,
                bdLocation.point.longitude,
        bdLocation.speed,
        bdLocation.bearing,
        bdLocation.time
    )

    override fun toString(): String {
        return "LocationInfo{" +
                "latitude=" + latitude +
                ", longitude=" + longitude +
                ", speed=" + speed +
                ", bearing=" + bearing +
                ", timeStamp=" + timeStamp +
                '}'
    }
    val latitude2: Double get() = latitude
    val longitude2: Double get() = longitude
    // -1 marks a missing value
    val speed_: Double get() = if (speed == -1.0f) 0.0 else speed.toDouble()

    /**
     * As with speed_, only the exact value -1.0f is replaced, so -1.0f reads as 0.0 while 270.5f
     * reads as 270.5.
     */
    val bearing_: Double get() = if (bearing == -1.0f) 0.0 else bearing.toDouble()

    override fun equals(other: Any?): Boolean {
        if(this === other) {
            return true
        }
        if(other !is LocationInfo) {
            return false
        }
        // compareTo gives a total order, so NaN equals NaN and 0.0 differs from -0.0, which keeps
        // equals consistent with the bit-based hashCode of these values.
        if(latitude.compareTo(other.latitude) != 0) {
            return false
        }
        if(longitude.compareTo(other.longitude) != 0) {
            return false
        }
        if(speed.compareTo(other.speed) != 0) {
            return false
        }
        if(bearing.compareTo(other.bearing) != 0) {
            return false
        }
        return if(timeStamp != other.timeStamp) {
            false
        } else true
    }

    override fun hashCode(): Int {
        // Mixes the five field hashes with multiplier 31 in field order; for example, hashes 1, 2,
        // 3, 4 and 5 give (((1·31+2)·31+3)·31+4)·31+5 = 986115.
        var hash = latitude.hashCode()
        hash = hash * 31 + longitude.hashCode()
        hash = hash * 31 + speed.hashCode()
        hash = hash * 31 + bearing.hashCode()
        hash = hash * 31 + timeStamp.hashCode()
        return hash
    }


    val timeStamp_: Long get() = timeStamp

    override fun writeToParcel(out: Parcel, flags: Int) {
        // The write order (latitude, longitude, speed, bearing, timestamp) must match
        // createFromParcel, which passes the values to the primary constructor by position.
        out.writeDouble(latitude)
        out.writeDouble(longitude)
        out.writeFloat(speed)
        out.writeFloat(bearing)
        out.writeLong(timeStamp)
    }

    override fun describeContents(): Int {
        return 0
    }

    class LocationInfoCreator : Parcelable.Creator<LocationInfo> {
        override fun createFromParcel(parcel: Parcel): LocationInfo {
            return LocationInfo(parcel.readDouble(), parcel.readDouble(), parcel.readFloat(), parcel.readFloat(), parcel.readLong())
        }

        override fun newArray(size: Int): Array<LocationInfo?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<LocationInfo> = LocationInfoCreator()
    }
}
