package com.belsaro.data.network

import com.belsaro.data.network.requests.MfaRequest

class PostMfaContinuation(private val api: Api, private val linkId: String, private val request: MfaRequest) {

    /**
     * Authorized with whatever access token api holds at invoke time.
     */
    suspend operator fun invoke() = api.linkService.submitMfa(
            accessToken = Api.getAccessToken(api),
            linkId = linkId,
            request = request)
}
