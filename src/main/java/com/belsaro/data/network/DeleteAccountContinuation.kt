package com.belsaro.data.network

internal class DeleteAccountContinuation(private val api: Api, private val accountId: String) {
    /**
     * Returns nothing; the response is only run through ensureSuccessful.
     */
    suspend operator fun invoke() {
        api.linkService.deleteAccount(api.getAccessToken(api), accountId).ensureSuccessful()
    }
}
