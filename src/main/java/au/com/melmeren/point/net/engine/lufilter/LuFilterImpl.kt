package au.com.melmeren.point.net.engine.lufilter

import android.location.Location

/**
 * A fix that lies farther from the last accepted one than both accuracies and [MAX_SPEED] over the
 * time between them allow is a [FilterResult.HighAccuracyBounce]; the others are accepted and become
 * the fix the next one is checked against.
 */
class LuFilterImpl : LuFilter {
    private var last: FilteredLocation? = null

    override fun process(location: FilteredLocation) {
        val previous = last
        if (previous != null) {
            val distance = FloatArray(1)
            Location.distanceBetween(previous.point.latitude, previous.point.longitude,
                location.point.latitude, location.point.longitude, distance)
            val seconds = (location.time - previous.time).coerceAtLeast(0) / 1000.0
            if (distance[0] > previous.accuracy + location.accuracy + MAX_SPEED * seconds) {
                location.result = FilterResult.HighAccuracyBounce
                location.label = "bounce"
                return
            }
        }
        location.result = FilterResult.Accepted
        last = location
    }

    private companion object {
        /** Metres per second; the engine takes faster speeds as errors too. */
        const val MAX_SPEED = 50.0
    }
}
