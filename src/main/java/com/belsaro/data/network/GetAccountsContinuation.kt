/*
 * Fetches accounts for the user in api.authResponse, passing 10000 and an empty string when that
 * user is null.
 */
package com.belsaro.data.network

import com.belsaro.data.network.responses.AccountsResponse

internal class GetAccountsContinuation(private val api: Api) : suspend () -> AccountsResponse {
    override suspend fun invoke(): AccountsResponse = api.linkService.getAccounts(api.getAccessToken(api), 10000, api.authResponse.result.user ?: "")
}
