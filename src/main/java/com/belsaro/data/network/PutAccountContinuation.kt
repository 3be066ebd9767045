/*
 * Updates an existing account by id with the held request; arguments are passed by position as
 * account id, access token, then request, so their order must match updateAccount.
 */
package com.belsaro.data.network

import com.belsaro.data.network.requests.AccountRequest
import com.belsaro.data.network.responses.AccountResponse

class PutAccountContinuation(private val api: Api, private val accountId: String, private val request: AccountRequest) : suspend () -> AccountResponse {

    override suspend fun invoke(): AccountResponse = api.linkService.updateAccount(accountId, Api.getAccessToken(api), request)

}
