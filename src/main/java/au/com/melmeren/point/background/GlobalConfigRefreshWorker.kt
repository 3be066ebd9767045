/*
 * A background WorkManager job that builds a logger, the SDK preferences, a config service pointed
 * at the stored global config URL and an error broadcaster. It then runs refreshGlobalConfig on
 * the IO dispatcher with the stored API key.
 */
package au.com.melmeren.point.background

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import au.com.melmeren.point.api.ServiceFactory
import au.com.melmeren.point.net.engine.LogHelper
import au.com.melmeren.point.net.engine.MessageLogger
import au.com.melmeren.point.net.engine.ResultListener
import au.com.melmeren.point.net.engine.SdkPreferences
import au.com.melmeren.point.ErrorBroadcaster
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class GlobalConfigRefreshWorker(context: Context, params: WorkerParameters) :
        CoroutineWorker(context, params) {

    override suspend fun doWork(): Result {
        val pointLogger: ResultListener =
            MessageLogger(applicationContext)

        LogHelper.log(pointLogger, "Refreshing GlobalConfig endpoints")
        val sdkPreferences = SdkPreferences.getInstance(applicationContext)
        val globalConfigApi =
            ServiceFactory.createConfigService(sdkPreferences.getGlobalConfigUrl())
        val errorListener = ErrorBroadcaster(applicationContext)
        // refreshGlobalConfig catches its own exceptions and reports problems through the
        // broadcaster or the logger. The worker therefore returns success whatever the outcome,
        // and WorkManager never retries it.
        withContext(Dispatchers.IO) {
            refreshGlobalConfig(
                sdkPreferences.getApiKey(),
                globalConfigApi,
                sdkPreferences,
                errorListener,
                pointLogger
            )
        }

        return Result.success()
    }

    companion object
}
