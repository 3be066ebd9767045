package au.com.melmeren.point.net.engine

import android.app.Service
import android.content.Context
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import au.com.melmeren.point.GeoTriggerError
import au.com.melmeren.point.broadcastError

/**
 * Runs geotriggering for [BlueDotPointService] and [GeoTriggeringWorker] and holds whether it runs
 * ([testMode]) and whether it runs without the service ([testMode2]).
 *
 * The geotriggering engine is not part of this build yet: a start is refused with a
 * [GeoTriggerError] on the service error broadcast, and a stop ends the session.
 */
internal class ServiceLifecycle private constructor(private val context: Context) {

    fun onServiceStart(service: Service) {
        refuseStart()
        service.stopSelf()
    }

    fun onStartWithoutService() = refuseStart()

    fun onServiceStop(service: Service) = stop()

    fun onStopWithoutService() = stop()

    private fun refuseStart() {
        testMode = false
        broadcastError(GeoTriggerError("GeoTriggering engine is not available"), context)
    }

    /**
     * Clears the running flags, tells the session listeners and lets [PointServiceManager] call the
     * stop callback.
     */
    private fun stop() {
        testMode = false
        testMode2 = false
        LocalBroadcastManager.getInstance(context).sendBroadcast(Intent("bluedot_point_service_stopped"))
        PointServiceManager.getInstance(context).disableService()
    }

    companion object {
        /** True while geotriggering runs. */
        @JvmField
        @Volatile
        var testMode = false

        /** True while geotriggering runs as periodic work, without [BlueDotPointService]. */
        @JvmField
        @Volatile
        var testMode2 = false

        @Volatile
        private var instance: ServiceLifecycle? = null

        @JvmStatic
        fun setTestMode(running: Boolean) {
            testMode = running
        }

        @JvmStatic
        fun getInstance(context: Context): ServiceLifecycle = instance ?: synchronized(this) {
            instance ?: ServiceLifecycle(context.applicationContext).also { instance = it }
        }
    }
}
