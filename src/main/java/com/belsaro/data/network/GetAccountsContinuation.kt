package com.belsaro.data.network

internal class GetAccountsContinuation(private val api: Api) {
    /**
     * Requests up to 10000 accounts; a null user id is sent as an empty string.
     */
    suspend operator fun invoke(): Any? = api.linkService.getAccounts(api.getAccessToken(api), 10000, api.authResponse.getResult().getUserId() ?: "")
}
