package com.belsaro.data.network

import com.belsaro.data.network.requests.UserActionRequest

class PostUserActionContinuation(private val api: Api, private val linkId: String, private val request: UserActionRequest) {

    /**
     * Submits the action for linkId with the access token current at invoke time.
     */
    suspend operator fun invoke() = api.linkService.submitUserAction(
            accessToken = Api.getAccessToken(api),
            linkId = linkId,
            request = request)
}
