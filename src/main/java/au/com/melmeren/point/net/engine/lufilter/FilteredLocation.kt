package au.com.melmeren.point.net.engine.lufilter

import android.location.Location
import au.com.melmeren.model.geo.Point
import au.com.melmeren.process.geo.metrics.Metrics

/**
 * A location fix as the SDK keeps it: when it was taken, where, how accurate, from which provider,
 * the speed and bearing the device reported with it, and what the [LuFilter] made of it.
 */
class FilteredLocation(val time: Long, latitude: Double, longitude: Double, val accuracy: Float, val provider: String?) {
    val point = Point(latitude, longitude)
    var speed: Float = 0f
    var bearing: Float = 0f
    var result: FilterResult? = null
    var label: String? = null

    constructor(location: Location) :
        this(location.time, location.latitude, location.longitude, location.accuracy, location.provider) {
        speed = location.speed
        bearing = location.bearing
        altitude = location.altitude
        altitudeAccuracy = location.verticalAccuracyMeters
    }

    var altitude: Double = 0.0
    var altitudeAccuracy: Float = 0f

    /** Distance in metres between the two fixes. */
    fun distanceTo(other: FilteredLocation): Double = Metrics().distance(point, other.point)

    /** The same position with the same accuracy. */
    fun isSameLocation(other: FilteredLocation) = accuracy == other.accuracy && point == other.point
}
