/*
 * Submits the held MFA request for a link as a suspendable function; the link id is sent as the
 * current user id, and the access token is fetched on each invoke.
 */
package com.belsaro.data.network

import com.belsaro.data.network.requests.MfaRequest
import com.belsaro.data.network.responses.AccountResponse

class PostMfaContinuation(private val api: Api, private val linkId: String, private val request: MfaRequest) : suspend () -> AccountResponse {

    override suspend fun invoke(): AccountResponse = api.linkService.submitMfa(
            authorization = Api.getAccessToken(api),
            currentUserId = linkId,
            mfaRequest = request)
}
