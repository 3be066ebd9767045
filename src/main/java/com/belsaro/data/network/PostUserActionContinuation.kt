/*
 * Posts the held user action request through the link service; the constructor's link id is passed
 * as the user action id, and the access token is read from the Api at invoke time.
 */
package com.belsaro.data.network

import com.belsaro.data.network.requests.UserActionRequest
import com.belsaro.data.network.responses.AccountResponse

class PostUserActionContinuation(private val api: Api, private val linkId: String, private val request: UserActionRequest) : suspend () -> AccountResponse {

    override suspend fun invoke(): AccountResponse = api.linkService.submitUserAction(
            authorization = Api.getAccessToken(api),
            userActionId = linkId,
            userActionRequest = request)
}
