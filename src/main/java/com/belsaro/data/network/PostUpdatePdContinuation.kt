/*
 * Sends the held pay distribution config request to the link service's updatePd as a suspending
 * function, with the link id as the current user id and the access token read on each invoke.
 */
package com.belsaro.data.network

import com.belsaro.data.network.requests.PayDistributionConfigRequest
import com.belsaro.data.network.responses.AccountResponse

class PostUpdatePdContinuation(
    private val api: Api,
    private val linkId: String,
    private val request: PayDistributionConfigRequest
) : suspend () -> AccountResponse {

    override suspend fun invoke(): AccountResponse = api.linkService.updatePd(
            authorization = Api.getAccessToken(api),
            currentUserId = linkId, pdUpdateRequest = request)
}
