package au.com.melmeren.point.net.engine.lufilter

import android.location.Location
import au.com.melmeren.model.geo.Point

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
    }
}
