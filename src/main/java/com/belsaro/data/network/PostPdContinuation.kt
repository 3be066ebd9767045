package com.belsaro.data.network

import com.belsaro.data.network.requests.PdRequest

class PostPdContinuation(private val api: Api, private val linkId: String, private val request: PdRequest) {

    /**
     * Posts request for linkId; the access token is fetched on each invocation.
     */
    suspend operator fun invoke() = api.linkService.submitPd(
            accessToken = Api.getAccessToken(api),
            linkId = linkId,
            request = request
        )
}
