/*
 * Fetches the global config for an API key and hands its three URLs to the given LogSink. A null
 * key, 403 or 404 is reported to the error listener as an EmptyItemError, while other failures are
 * only logged.
 */
package au.com.melmeren.point.background

import au.com.melmeren.point.EmptyItemError
import au.com.melmeren.point.ErrorListener
import au.com.melmeren.point.api.GlobalConfigApi
import au.com.melmeren.point.net.engine.LogHelper
import au.com.melmeren.point.net.engine.LogSink
import au.com.melmeren.point.net.engine.ResultListener

internal suspend fun refreshGlobalConfig(
    apiKey: String?,
    globalConfigApi: GlobalConfigApi,
    endpoints: LogSink,
    errorListener: ErrorListener,
    logger: ResultListener
) {

    if (apiKey == null) {
        LogHelper.log(logger, "Missing projectID, reporting fatal error")
        errorListener.onError(EmptyItemError("Missing projectID"))
        return
    }

    // A failing call is logged and ends the refresh without notifying the error listener.
    val response = try {
        globalConfigApi.getGlobalConfig(apiKey)
    } catch (e: Exception) {
        LogHelper.log(logger, "Exception while refreshing GlobalConfig: ${e.message}")
        return
    }

    try {
        LogHelper.log(logger, "GlobalConfig response: $response")

        when {
            // This is checked before isSuccessful. For example, 404 reports Invalid ProjectID, 200
            // with a body passes the URLs on, and 500 only logs response.message().
            response.code() == 403 || response.code() == 404 -> {
                LogHelper.log(logger, "ProjectID is invalid, reporting fatal error")
                errorListener.onError(EmptyItemError("Invalid ProjectID"))
            }

            response.isSuccessful -> {
                val globalConfig = response.body()
                // A successful response with a null body only logs Empty response, and nothing is
                // passed to the LogSink.
                globalConfig?.let {
                    endpoints.logVerbose(it.pointApiUrl)
                    endpoints.logError(it.notificationUrl)
                    endpoints.logInfo(it.sdkConfigUrl)
                    LogHelper.log(logger, "GlobalConfig endpoints refreshed")
                } ?: LogHelper.log(logger, "Error while refreshing GlobalConfig: Empty response")
            }

            else -> LogHelper.log(
                logger,
                "Error while refreshing GlobalConfig: ${response.message()}"
            )
        }
    } catch (e: Exception) {
        LogHelper.log(logger, "Exception while refreshing GlobalConfig: ${e.message}")
    }
}
