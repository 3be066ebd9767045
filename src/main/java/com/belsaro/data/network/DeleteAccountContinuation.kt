/*
 * When invoked, deletes one account by id through linkService and passes the response to
 * ResponseChecks.ensureSuccessful.
 */
package com.belsaro.data.network

internal class DeleteAccountContinuation(private val api: Api, private val accountId: String) : suspend () -> Unit {
    override suspend fun invoke(): Unit {
        ResponseChecks.ensureSuccessful(api.linkService.deleteAccount(api.getAccessToken(api), accountId))
    }
}
