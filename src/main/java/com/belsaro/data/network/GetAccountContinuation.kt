package com.belsaro.data.network

internal class GetAccountContinuation(private val api: Api, private val accountId: String) {
    /**
     * The token comes from getAccessToken, called with the same api.
     */
    suspend operator fun invoke(): Any? = api.linkService.getAccount(api.getAccessToken(api), accountId)
}
