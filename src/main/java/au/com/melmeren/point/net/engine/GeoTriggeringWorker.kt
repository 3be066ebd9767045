package au.com.melmeren.point.net.engine

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters

/**
 * This worker can start geotriggering if it was stopped before if it's called when the geotriggering
 * is stopped (and also disable the geotriggering if it's called after being running)
 */
internal class GeoTriggeringWorker(context: Context, params: WorkerParameters) :
    CoroutineWorker(context, params) {

    /**
     * A stop request acts only while isRunning is set, and a start request acts only while it is
     * clear. Every path returns success, so this work is never retried.
     */
    override suspend fun doWork(): Result {
        SessionLog.log("Starting GeoTriggering work: $inputData", applicationContext, true, true)
        if(inputData.getBoolean("stopGeoTriggering", false)) {
            return if (ServiceLifecycle.isRunning) {
                SessionLog.log("Shutting down GeoTriggering", applicationContext, true, true)
                ServiceLifecycle.getInstance(applicationContext).onStopWithoutService()
                Result.success()
            } else {
                Result.success()
            }
        } else {
            return if (ServiceLifecycle.isRunning) {
                SessionLog.log("GeoTriggering already active", applicationContext, true, true)
                Result.success()
            } else {
                SessionLog.log("Starting GeoTriggering", applicationContext, true, true)
                ServiceLifecycle.getInstance(applicationContext).onStartWithoutService()
                // isRunningWithoutService is set here, not isRunning.
                ServiceLifecycle.isRunningWithoutService = true
                Result.success()
            }
        }
    }

    internal companion object {

    }
}
