/*
 * Deletes one form file of an account, then passes the raw response to
 * ResponseChecks.ensureSuccessful instead of returning it.
 */
package com.belsaro.data.network

class RemoveFormFileContinuation(private val api: Api, private val accountId: String, private val formFileId: String) : suspend () -> Unit {

    override suspend fun invoke(): Unit {
        val response = api.linkService.deleteFormFile(Api.getAccessToken(api), accountId, formFileId)

        ResponseChecks.ensureSuccessful(response)
    }
}
