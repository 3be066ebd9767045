package com.belsaro.data.network

internal class GetFormsContinuation(private val api: Api, private val accountId: String) {
    /**
     * Token comes from the api's own getAccessToken.
     */
    suspend operator fun invoke(): Any? = api.linkService.getForms(api.getAccessToken(api), accountId)
}
