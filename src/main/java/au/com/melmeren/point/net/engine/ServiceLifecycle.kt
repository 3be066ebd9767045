package au.com.melmeren.point.net.engine

import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import androidx.core.app.ServiceCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager

/**
 * Runs geotriggering for [BlueDotPointService] (in the foreground, with the host's notification) and,
 * without the service, for [GeoTriggeringWorker] and [LocationUpdatesReceiver]; holds whether it runs
 * ([isRunning]) and whether it runs without the service ([isRunningWithoutService]).
 *
 * A start puts the [EvaluationEngine] and the [PageEvaluationEngine] on the location listeners and
 * starts the [GeoTriggerEngine] (its location tracker, [MotionSensorListener] and timers); a stop shuts
 * them down, tells the session listeners and lets [PointServiceManager] call the stop callback.
 */
internal class ServiceLifecycle private constructor(private val context: Context) {

    fun onServiceStart(service: Service) {
        val manager = PointServiceManager.getInstance(context)
        manager.notification?.let {
            ServiceCompat.startForeground(service, manager.foregroundNotificationId, it,
                ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION)
        }
        start()
    }

    fun onStartWithoutService() = start()

    fun onServiceStop(service: Service) = stop()

    fun onStopWithoutService() = stop()

    private fun start() {
        isRunning = true
        val listeners = PointEngine.getInstance(context).listeners
        listeners.addIfAbsent(EvaluationEngine.getInstance(context))
        listeners.addIfAbsent(PageEvaluationEngine.getInstance(context))
        // With no motion seen yet, this requests location updates for the travel mode and starts
        // the motion detection and the starvation check.
        GeoTriggerEngine.getInstance(context).onMotionCheck()
        LocalBroadcastManager.getInstance(context).sendBroadcast(Intent("bluedot_point_service_started_successful"))
    }

    /**
     * Once the location engine has shut down (it then delivers no more fixes), stops the rule
     * downloads and the evaluation; then clears the running flags, tells the session listeners and
     * lets [PointServiceManager] call the stop callback.
     */
    private fun stop() {
        GeoTriggerEngine.getInstance(context).shutdown {
            PointEngine.getInstance(context).listeners.clear()
            PageEvaluationEngine.getInstance(context).stop()
            EvaluationEngine.getInstance(context).shutdown({
                isRunning = false
                isRunningWithoutService = false
                LocalBroadcastManager.getInstance(context).sendBroadcast(Intent("bluedot_point_service_stopped"))
                PointServiceManager.getInstance(context).disableService()
            })
        }
    }

    companion object {
        /** True while geotriggering runs. */
        @JvmField
        @Volatile
        var isRunning = false

        /** True while geotriggering runs as periodic work, without [BlueDotPointService]. */
        @JvmField
        @Volatile
        var isRunningWithoutService = false

        /** Whether [BlueDotPointService] runs in background mode (sticky, restarted by the system). */
        @Volatile
        var backgroundMode = false
            private set

        @Volatile
        private var instance: ServiceLifecycle? = null

        @JvmStatic
        fun setTestMode(backgroundMode: Boolean) {
            this.backgroundMode = backgroundMode
        }

        @JvmStatic
        fun getInstance(context: Context): ServiceLifecycle = instance ?: synchronized(this) {
            instance ?: ServiceLifecycle(context.applicationContext).also { instance = it }
        }
    }
}
