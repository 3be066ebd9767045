/*
 * Fetches a RemoteConfig for an endpoint URL and an id in two ways. The suspending call folds each
 * outcome into a RemoteConfigResult. The other enqueues a Retrofit call and reports through a
 * callback of (config, error). Both build a new service from ServiceFactory for the URL on every
 * call.
 */
package au.com.melmeren.point.net.engine

import au.com.melmeren.model.RemoteConfig
import au.com.melmeren.point.MessageError
import au.com.melmeren.point.api.ServiceFactory
import java.net.URL
import java.util.UUID
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Only exceptions thrown while fetching are caught; building the service happens before the try.
 */
internal suspend fun getRemoteConfigSuspending(url: java.net.URL, uuid: UUID):RemoteConfigResult {
    val remoteConfigService = ServiceFactory.createConfigServiceForUrl(url)
    return try {
        val remoteConfigResponse = remoteConfigService.fetchRemoteConfigSuspend(uuid)
        if (remoteConfigResponse.isSuccessful) {
            // A successful HTTP status with no body is still reported as an error, "Empty
            // response".
            if( remoteConfigResponse.body()!=null) {
                RemoteConfigResult.RemoteConfigSuccess(remoteConfigResponse.body()!!)
            }
            else{
                RemoteConfigResult.RemoteConfigError(MessageError("Empty response"))
            }
        } else {
            RemoteConfigResult.RemoteConfigError(MessageError(remoteConfigResponse.message()))
        }
    } catch (error: Exception) {
        // If the exception has no message, toString on the null gives the text "null".
        RemoteConfigResult.RemoteConfigError(MessageError(error.message.toString()))
    }
}


internal fun getRemoteConfig(
        url: URL,
        projectId: UUID,
        callback: (RemoteConfig?, MessageError?) -> Unit
) {
    val remoteConfigServices = ServiceFactory.createConfigServiceForUrl(url)
    val remoteConfigResponse = remoteConfigServices.fetchRemoteConfig(projectId)
    remoteConfigResponse.enqueue(object: Callback<RemoteConfig> {
        override fun onResponse(
                call: Call<RemoteConfig>,
                response: Response<RemoteConfig>
        ) {
            if (response.isSuccessful) {
                // Unlike the suspending variant, a successful response with no body reaches the
                // callback as (null, null).
                callback(response.body(), null)
            } else {
                callback(null, MessageError(response.message()))
            }
        }

        override fun onFailure(call: Call<RemoteConfig>, t: Throwable) {
            callback(null, MessageError(t.message.toString()))

        }
    })
}
