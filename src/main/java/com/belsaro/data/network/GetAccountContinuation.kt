/*
 * When invoked, fetches one account by id from linkService, using the value api.getAccessToken
 * returns.
 */
package com.belsaro.data.network

import com.belsaro.data.network.responses.AccountResponse

internal class GetAccountContinuation(private val api: Api, private val accountId: String) : suspend () -> AccountResponse {
    override suspend fun invoke(): AccountResponse = api.linkService.getAccount(api.getAccessToken(api), accountId)
}
