/*
 * Pairs a snapshot of a filtered location fix, held as LocationDetails, with an Instant; the
 * secondary constructor fills both from a FilteredLocation.
 */
package au.com.melmeren.point.model

import au.com.melmeren.point.net.engine.lufilter.FilteredLocation
import com.squareup.moshi.JsonClass
import org.threeten.bp.Instant

@JsonClass(generateAdapter = true)
data class CrossedFenceDetails(
        val location: LocationDetails,
        val crossTime: Instant
) {
    /**
     * The fix's epoch-millisecond time becomes an Instant, while crossTime comes from the clock
     * when this constructor runs, so the two times can differ.
     */
    constructor(location: FilteredLocation) : this(
            location = LocationDetails(
                    location.point.longitude,
                    location.point.latitude,
                    location.accuracy,
                    Instant.ofEpochMilli(location.time),
                    location.altitude,
                    location.altitudeAccuracy,
                    location.bearing,
                    location.speed
            ),
            crossTime = Instant.now()
    )
}
