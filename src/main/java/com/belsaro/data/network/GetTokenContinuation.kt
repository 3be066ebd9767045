/*
 * Exchanges the held action request for a token: it posts the request, saves the response and its
 * user id on the shared Api before any checks, and returns that response whether or not a token
 * came back.
 */
package com.belsaro.data.network

import com.belsaro.analytics.TrackEvents
import com.belsaro.data.network.requests.ActionRequest
import com.belsaro.data.network.responses.TokenResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class GetTokenContinuation(private val api: Api, private val request: ActionRequest) {

    suspend operator fun invoke(): TokenResponse {
        val response = api.appService.postUserActions(tokenRequest = request)
        api.authResponse = response
        api.userId = response.result.user

        val token = response.result.token
        val userId = response.result.user

        // If either the token or the user id is null, identification, tracking and the listener
        // callback are all skipped; the segment calls are also skipped when segment is null.
        if (token != null && userId != null) {
            api.belsaro.segment?.identifyUser(userId)
            api.belsaro.segment?.trackEvent(TrackEvents.USER_CREATED, mapOf("userId" to userId), null)

            // Updates the config object with the token
            api.belsaro.config.userToken = token

            // This will run on Main thread
            withContext(Dispatchers.Main) {
                api.belsaro.config.onBelsaroResultListener.onUserCreated(token, userId)
            }
        }

        return response
    }
}
