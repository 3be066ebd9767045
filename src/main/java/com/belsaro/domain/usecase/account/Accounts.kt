/*
 * Exposes account create, patch, reauth update, single fetch, list and delete as suspend calls.
 * Each one switches to Dispatchers.Default and hands belsaroApi.performRequest a continuation
 * built from that same Api plus the call's arguments, sometimes with an isPost or isDelete flag.
 * Only the injected Api is held, so calls need no set order.
 */
package com.belsaro.domain.usecase.account

import com.belsaro.data.network.Api
import com.belsaro.data.network.DeleteAccountContinuation
import com.belsaro.data.network.GetAccountContinuation
import com.belsaro.data.network.GetAccountsContinuation
import com.belsaro.data.network.PostAccountContinuation
import com.belsaro.data.network.PutAccountContinuation
import com.belsaro.data.network.ReauthAccountContinuation
import com.belsaro.data.network.requests.AccountReauthRequest
import com.belsaro.data.network.requests.AccountRequest
import com.belsaro.data.network.responses.AccountResponse
import com.belsaro.data.network.responses.AccountsResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

public class Accounts(val belsaroApi: Api) : AccountUseCase {

    override suspend fun createAccount(request: AccountRequest): AccountResponse =
        withContext(Dispatchers.Default) {
            // The continuation is given belsaroApi too, so the request it builds is tied to the
            // same Api instance that runs it.
            belsaroApi.performRequest(
                isPost = true,
                continuation = PostAccountContinuation(belsaroApi, request)
            )
        }

    override suspend fun patchAccount(accountId: String, request: AccountRequest): AccountResponse =
        withContext(Dispatchers.Default) {
            // Patch goes through PutAccountContinuation yet is still flagged isPost = true, like
            // create and the reauth update below; only the continuation differs.
            belsaroApi.performRequest(
                isPost = true,
                continuation = PutAccountContinuation(belsaroApi, accountId, request)
            )
        }

    override suspend fun updateAccount(
        accountId: String,
        request: AccountReauthRequest
    ): AccountResponse =
        withContext(Dispatchers.Default) {
            belsaroApi.performRequest(
                isPost = true,
                continuation = ReauthAccountContinuation(belsaroApi, accountId, request)
            )
        }

    override suspend fun fetchAccount(accountId: String): AccountResponse =
        withContext(Dispatchers.Default) {
            // Neither isPost nor isDelete is passed, so performRequest's own defaults decide how
            // both fetch calls are sent.
            belsaroApi.performRequest(
                continuation = GetAccountContinuation(belsaroApi, accountId)
            )
        }

    override suspend fun fetchAccounts(): AccountsResponse =
        withContext(Dispatchers.Default) {
            belsaroApi.performRequest(
                continuation = GetAccountsContinuation(belsaroApi)
            )
        }

    override suspend fun deleteAccount(accountId: String): Unit =
        withContext(Dispatchers.Default) {
            // The function is declared to return Unit, so performRequest's result is typed as Unit
            // here and nothing is returned to the caller.
            belsaroApi.performRequest(
                isDelete = true,
                continuation = DeleteAccountContinuation(belsaroApi, accountId)
            )
        }
}
