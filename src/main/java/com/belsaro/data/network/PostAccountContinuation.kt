package com.belsaro.data.network

import com.belsaro.data.network.requests.AccountRequest

class PostAccountContinuation(private val api: Api, private val request: AccountRequest) {

    /**
     * The access token is read from api when invoked, not at construction.
     */
    suspend operator fun invoke() = api.linkService.createAccount(
            accessToken = Api.getAccessToken(api),
            request = request
        )
}
