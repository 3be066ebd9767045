/*
 * Suspending fetch of a project's global config. It calls the API in the caller's context and
 * switches to the main dispatcher before reporting the outcome to the listener, on both the
 * success and exception paths.
 */
package au.com.melmeren.point.net.engine

import android.util.Log
import au.com.melmeren.point.EmptyItemError
import au.com.melmeren.point.InvalidProjectIdError
import au.com.melmeren.point.api.GlobalConfigApi
import au.com.melmeren.point.api.GlobalConfigResponse
import au.com.melmeren.point.background.CoroutineDispatchers
import kotlinx.coroutines.withContext
import retrofit2.Response

internal suspend fun fetchGlobalConfig(
    projectId: String,
    api: GlobalConfigApi,
    logSink: LogSink,
    listener: PointListener,
    dispatchers: CoroutineDispatchers = CoroutineDispatchers()
) {
    try {
        val response: Response<GlobalConfigResponse> = api.getGlobalConfig(projectId)
        withContext(dispatchers.main) {
            // 404 is checked before isSuccessful and goes to onRegionExited with
            // InvalidProjectIdError. Other non-2xx codes and an empty body go to onRegionEntered
            // with EmptyItemError; for example, a 500 passes along the HTTP message.
            if (response.code() == 404) {
                listener.onRegionExited(InvalidProjectIdError())
            } else if (!response.isSuccessful) {
                listener.onRegionEntered(EmptyItemError(response.message()))
            } else if (response.body() == null) {
                listener.onRegionEntered(EmptyItemError("Bad authentication response"))
            } else {
                val globalConfig = response.body()!!
                // On success, the point API, notification and SDK config URLs go to the sink's
                // logVerbose, logError and logInfo in that order, and then onUpdate is called.
                with(logSink) {
                    logVerbose(globalConfig.pointApiUrl)
                    logError(globalConfig.notificationUrl)
                    logInfo(globalConfig.sdkConfigUrl)
                    listener.onUpdate()
                }
            }
        }
    } catch (e: Exception) {
        // Exceptions from the call are logged and reported through onRegionEntered with the
        // localized message, falling back to toString.
        Log.e("BluedotSDK", "Exception occurred while fetching GlobalConfig: $e")
        withContext(dispatchers.main) {
            listener.onRegionEntered(EmptyItemError(e.localizedMessage ?: e.toString()))
        }
    }
}
