/*
 * Wraps an action name and a client into an action request and fetches a user token from the API
 * on the IO dispatcher; the caller suspends until the response arrives.
 */
package com.belsaro.domain.usecase.user

import com.belsaro.data.network.Api
import com.belsaro.data.network.requests.ActionRequest
import com.belsaro.data.network.responses.TokenResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class User(private val belsaroApi: Api) : UserUseCase {

    override suspend fun fetchUser(action: String, client: String): TokenResponse {
        return withContext(Dispatchers.IO) {
            // The client is nested in the request payload, and any exception from getUserToken
            // propagates out of withContext to the caller.
            val actionRequest = ActionRequest(action, ActionRequest.ActionPayload(client))
            belsaroApi.getUserToken(actionRequest)
        }
    }
}
