/*
 * When invoked, fetches one account's forms from linkService, using the value api.getAccessToken
 * returns.
 */
package com.belsaro.data.network

import com.belsaro.data.network.responses.FormsResponse

internal class GetFormsContinuation(private val api: Api, private val accountId: String) : suspend () -> FormsResponse {
    override suspend fun invoke(): FormsResponse = api.linkService.getForms(api.getAccessToken(api), accountId)
}
