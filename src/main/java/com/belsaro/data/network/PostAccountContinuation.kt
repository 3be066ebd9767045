/*
 * Wraps account creation as a suspending no-argument function: each invoke reads the access token
 * from the Api at call time and posts the held request through the link service.
 */
package com.belsaro.data.network

import com.belsaro.data.network.requests.AccountRequest
import com.belsaro.data.network.responses.AccountResponse

class PostAccountContinuation(private val api: Api, private val request: AccountRequest) : suspend () -> AccountResponse {

    override suspend fun invoke(): AccountResponse = api.linkService.createAccount(
            authorization = Api.getAccessToken(api),
            accountRequest = request
        )
}
