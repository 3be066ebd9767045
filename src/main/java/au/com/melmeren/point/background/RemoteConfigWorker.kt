/*
 * Fetches the remote config for the stored project ID on the IO dispatcher and saves it through
 * RemoteConfigStore. Outcomes map to WorkManager results: a saved config gives success, any other
 * fetch result gives retry, and missing settings give failure.
 */
package au.com.melmeren.point.background

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import au.com.melmeren.point.net.engine.RemoteConfigResult
import au.com.melmeren.point.net.engine.RemoteConfigStore
import au.com.melmeren.point.net.engine.SdkPreferences
import au.com.melmeren.point.net.engine.getRemoteConfigSuspending
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.UUID

internal class RemoteConfigWorker(
    context: Context,
    workerParameters: WorkerParameters
) : CoroutineWorker(context, workerParameters) {
    override suspend fun doWork(): Result {
        return withContext(Dispatchers.IO) {
            val preferences = SdkPreferences.getInstance(applicationContext)
            val remoteConfigUrl = preferences.getRemoteConfigUrl()
            val projectId = preferences.getApiKey()

            if (remoteConfigUrl != null && projectId != null) {
                // The stored API key must be in UUID string form, because UUID.fromString throws
                // IllegalArgumentException otherwise.
                val projectIdUUID = UUID.fromString(projectId)

                val remoteConfigResponse = getRemoteConfigSuspending(remoteConfigUrl, projectIdUUID)

                when (remoteConfigResponse) {
                    is RemoteConfigResult.RemoteConfigSuccess -> {
                        RemoteConfigStore.saveConfig(remoteConfigResponse.remoteConfig, applicationContext)
                        Result.success()
                    }
                    else -> {
                        Result.retry()
                    }
                }
            } else {
                // A null URL or key ends the work as failure, which WorkManager does not
                // reschedule.
                Result.failure()
            }
        }
    }
}
