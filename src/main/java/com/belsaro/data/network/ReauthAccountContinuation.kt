package com.belsaro.data.network

import com.belsaro.data.network.requests.AccountReauthRequest

class ReauthAccountContinuation(private val api: Api, private val accountId: String, private val request: AccountReauthRequest) {

    /**
     * Token comes first here, before accountId, unlike updateAccount; don't swap them.
     */
    suspend operator fun invoke() = api.linkService.reauthenticateAccount(Api.getAccessToken(api), accountId, request)
}
