/*
 * Room row holding the app state captured for a trigger, linked to it through
 * correspondingTriggerId. The secondary constructor copies an AppState into the row, and
 * toAppState rebuilds one from the stored fields.
 */
package au.com.melmeren.point.data.dbmodel

import androidx.room.Entity
import androidx.room.PrimaryKey
import au.com.melmeren.point.net.engine.AppProcessState
import au.com.melmeren.point.net.engine.AppState
import au.com.melmeren.point.net.engine.LocationPermissionState
import org.threeten.bp.Instant

@Entity
internal data class AppStateEntity(
        val correspondingTriggerId: Long,
        val locationPermission: LocationPermissionState,
        val batteryLevel: Int,
        val lastRuleUpdate: Instant?,
        val viewState: AppProcessState,
        val foregroundServiceEnabled: Boolean
) {
    /**
     * Declared in the body, so it is left out of equals, hashCode and copy; at 0, Room generates
     * the id on insert.
     */
    @PrimaryKey(autoGenerate = true)
    var appStateId: Long = 0

    constructor(correspondingTriggerId: Long, appState: AppState) : this(
            correspondingTriggerId,
            appState.locationPermission,
            appState.batteryLevel,
            appState.lastRuleUpdate,
            appState.viewState,
            appState.foregroundServiceEnabled)

    /**
     * Positional arguments must follow AppState's constructor order; lastRuleUpdate stays null
     * when it was null when stored.
     */
    fun toAppState() = AppState(locationPermission, batteryLevel, lastRuleUpdate, viewState, foregroundServiceEnabled)
}
