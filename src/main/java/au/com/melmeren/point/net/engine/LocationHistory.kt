package au.com.melmeren.point.net.engine

import android.location.Location

/** The last location fix that [GeoTriggerEngine] accepted. */
internal object LocationHistory {
    @Volatile
    var lastLocation: Location? = null
        private set

    @JvmStatic
    fun recordLocation(location: Location) {
        lastLocation = location
    }
}
