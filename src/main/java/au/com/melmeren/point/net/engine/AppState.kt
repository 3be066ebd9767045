/*
 * Captures a snapshot of device and app state for reporting: location permission, battery level,
 * last rule update time, process view state and whether a foreground service is enabled. Each
 * value is read from the given Context through helpers. Both factories are suspend functions, so
 * they must be called from a coroutine.
 */
package au.com.melmeren.point.net.engine

import android.content.Context
import au.com.melmeren.point.checkLocationAccess
import au.com.melmeren.point.getBatteryLevel
import com.squareup.moshi.JsonClass
import org.threeten.bp.Instant

@JsonClass(generateAdapter = true)
internal data class AppState(
    val locationPermission: LocationPermissionState,
    val batteryLevel: Int,
    val lastRuleUpdate: Instant?,
    val viewState: AppProcessState,
    val foregroundServiceEnabled: Boolean,
) {
    companion object Factory {
        suspend fun generate(context: Context): AppState {
            return AppState(
                locationPermission = checkLocationAccess(context),
                batteryLevel = getBatteryLevel(context),
                lastRuleUpdate = PageEvaluationEngine.getInstance(context).getLastRuleUpdate(),
                viewState = ViewStateProvider.getViewState(context),
                foregroundServiceEnabled = PointServiceManager.getInstance(context).notification != null
            )
        }

        /**
         * Builds the state for Tempo: no last rule update, foreground service always reported as enabled.
         */
        suspend fun generateForTempo(context: Context): AppState {
            // This differs from generate only in lastRuleUpdate and foregroundServiceEnabled.
            // Permission, battery and view state are read the same way.
            return AppState(
                locationPermission = checkLocationAccess(context),
                batteryLevel = getBatteryLevel(context),
                lastRuleUpdate = null,
                viewState = ViewStateProvider.getViewState(context),
                foregroundServiceEnabled = true
            )
        }
    }
}
