package com.belsaro.data.network

import com.belsaro.data.network.requests.AccountRequest

class PutAccountContinuation(private val api: Api, private val accountId: String, private val request: AccountRequest) {

    /**
     * Positional arguments: accountId, then token, then request, matching updateAccount's
     * parameter order.
     */
    suspend operator fun invoke() = api.linkService.updateAccount(accountId, Api.getAccessToken(api), request)

}
