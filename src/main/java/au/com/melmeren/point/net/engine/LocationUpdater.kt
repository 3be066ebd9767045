package au.com.melmeren.point.net.engine

import com.google.android.gms.location.LocationCallback

/**
 * Delivers location fixes to a callback every interval seconds until removed.
 */
internal interface LocationUpdater {
    fun requestLocationUpdates(callback: LocationCallback, interval: Long)

    fun removeLocationUpdates(callback: LocationCallback)
}
