/*
 * Reauthenticates an account through the link service, passing access token, account id and
 * request by position in that order, and returns the service's account response unchanged.
 */
package com.belsaro.data.network

import com.belsaro.data.network.requests.AccountReauthRequest
import com.belsaro.data.network.responses.AccountResponse

class ReauthAccountContinuation(private val api: Api, private val accountId: String, private val request: AccountReauthRequest) : suspend () -> AccountResponse {

    override suspend fun invoke(): AccountResponse = api.linkService.reauthenticateAccount(Api.getAccessToken(api), accountId, request)
}
