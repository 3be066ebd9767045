/*
 * Deletes an account's form files in one call and passes the response to
 * ResponseChecks.ensureSuccessful, returning Unit.
 */
package com.belsaro.data.network

class RemoveFormFilesContinuation(private val api: Api, private val accountId: String) : suspend () -> Unit {

    override suspend fun invoke(): Unit {
        val response = api.linkService.deleteFormFiles(Api.getAccessToken(api), accountId)
        ResponseChecks.ensureSuccessful(response)
    }
}
