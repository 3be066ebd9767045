package au.com.melmeren.point.net.engine

import android.location.Location

/** Hears each location fix that [GeoTriggerEngine] accepts. */
interface LocationUpdateListener {
    fun onLocationUpdate(location: Location)
}
