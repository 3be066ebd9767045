/*
 * Records a new location as the engine's latest update, then evaluates rules and check-outs
 * against it.
 */
package au.com.melmeren.point.net.engine

import android.location.Location

import au.com.melmeren.point.net.engine.lufilter.FilteredLocation

internal suspend fun locationUpdate(engine: EvaluationEngine, location: Location) {
    val filteredLocation = FilteredLocation(location)
    engine.lastLocationUpdate = filteredLocation
    engine.evaluateRuleSet(filteredLocation, true)
    // Only a cancelled job skips the check-out step; a null job still proceeds.
    if (engine.job?.isCancelled == true) {
        return
    }
    engine.verifyCheckOut(filteredLocation, true, engine.eventsPersistence)
}
