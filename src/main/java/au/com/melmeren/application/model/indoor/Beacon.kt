/*
 * Describes an indoor beacon as a timestamped spatial object whose geometry is a circle around its
 * location, widened by its range. Equality and hashing compare the descriptive fields and location
 * only, ignoring id and both timestamps, and Moshi serialization is requested through the
 * JsonClass annotation.
 */
package au.com.melmeren.application.model.indoor

import au.com.melmeren.model.TimestampedEntity
import au.com.melmeren.model.geo.Circle
import au.com.melmeren.model.geo.Geometry
import au.com.melmeren.model.geo.ISpatialObject
import au.com.melmeren.model.geo.Location
import au.com.melmeren.model.geo.ObjectType
import au.com.melmeren.util.id.IdGenerator
import com.squareup.moshi.JsonClass
import java.io.Serializable
import java.util.Date

@JsonClass(generateAdapter = true)
class Beacon(
        var range: Int = 0,

        var major: Int = 0,

        var minor: Int = 0,

        var txPower: Int = 1,

        var name: String,

        var description: String = "",

        var type: BeaconType,

        var macAddress: String,

        var status: String,

        var isPrivate: Boolean = false,

        var location: Location,

        override val id: String = IdGenerator().generate(),

        override var lastUpdateTime: Date = Date(),

        override val creationTime: Date = Date()

) : TimestampedEntity<Any>(id = id, creationTime = creationTime), ISpatialObject, Serializable {

    /**
     * Recomputed on every access from the current location and range; for example, an accuracy of
     * 5 and a range of 10 give a circle of radius 15.0 about location.point.
     */
    override val geometry: Geometry
        get() = Circle(center = location.point, radius = (location.accuracy + range).toDouble())

    /**
     * Fixed when the object is created and not part of equality.
     */
    val objectType: String = ObjectType.BEACON.obName

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // The exact-class check makes an instance of a subclass never equal to a Beacon.
        if (other == null || Beacon::class.java != other.javaClass) return false
        other as Beacon
        // Two beacons with different ids or timestamps but matching fields compare equal.
        return when {
            range != other.range -> false
            major != other.major -> false
            minor != other.minor -> false
            txPower != other.txPower -> false
            isPrivate != other.isPrivate -> false
            name != other.name -> false
            description != other.description -> false
            type != other.type -> false
            macAddress != other.macAddress -> false
            status != other.status -> false
            location != other.location -> false
            else -> true
        }
    }

    /**
     * Mixes the same eleven fields that equals compares, so equal beacons always hash alike.
     */
    override fun hashCode(): Int {
        var result = range
        result = 31 * result + major
        result = 31 * result + minor
        result = 31 * result + txPower
        result = 31 * result + name.hashCode()
        result = 31 * result + description.hashCode()
        result = 31 * result + type.hashCode()
        result = 31 * result + macAddress.hashCode()
        result = 31 * result + status.hashCode()
        result = 31 * result + isPrivate.hashCode()
        result = 31 * result + location.hashCode()
        return result
    }

    override fun toString(): String = "Beacon(range=$range, major=$major, minor=$minor, txPower=$txPower, name=$name, description=$description, type=$type, macAddress=$macAddress, status=$status, isPrivate=$isPrivate, location=$location, id=$id, lastUpdateTime=$lastUpdateTime, creationTime=$creationTime)"
}
