package com.belsaro.data.network

import com.belsaro.data.network.requests.PayDistributionConfigRequest

class PostUpdatePdContinuation(
    private val api: Api,
    private val linkId: String,
    private val request: PayDistributionConfigRequest
) {

    /**
     * The token is fetched on every call, so a refreshed token is used.
     */
    suspend operator fun invoke() = api.linkService.updatePd(
            accessToken = Api.getAccessToken(api),
            linkId = linkId, request = request)
}
