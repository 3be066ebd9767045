/*
 * Submits the held PdRequest through the link service's submitPd, passing the link id as the
 * current user id and fetching the access token only when invoked.
 */
package com.belsaro.data.network

import com.belsaro.data.network.requests.PdRequest
import com.belsaro.data.network.responses.AccountResponse

class PostPdContinuation(private val api: Api, private val linkId: String, private val request: PdRequest) : suspend () -> AccountResponse {

    override suspend fun invoke(): AccountResponse = api.linkService.submitPd(
            authorization = Api.getAccessToken(api),
            currentUserId = linkId,
            pdRequest = request
        )
}
