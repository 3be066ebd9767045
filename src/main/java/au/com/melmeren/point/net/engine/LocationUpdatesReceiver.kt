/*
 * Handles location update broadcasts. For the matching action it first starts the lifecycle
 * without a service, unless isRunning is already set, and marks isRunningWithoutService. It then
 * passes any location result in the intent to GeoTriggerEngine. Other actions are ignored.
 */
package au.com.melmeren.point.net.engine

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.google.android.gms.location.LocationResult

class LocationUpdatesReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        if (ACTION_PROC_UPDATES == intent.action) {
            if(!ServiceLifecycle.isRunning) {
                ServiceLifecycle.getInstance(context.applicationContext).onStartWithoutService()
                ServiceLifecycle.isRunningWithoutService = true
            }
            // An intent without a result returns here, even though the lifecycle may already have
            // been started above.
            val result = LocationResult.extractResult(intent) ?: return


            GeoTriggerEngine
                .getInstance(context.applicationContext)
                .onLocationResult(result)
        }
    }

    companion object {
        internal const val ACTION_PROC_UPDATES = "au.com.melmeren.point.net.engine.PROCESS_UPDATES"
    }
}
