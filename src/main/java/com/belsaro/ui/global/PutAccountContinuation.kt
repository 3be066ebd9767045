/*
 * Patches an existing account, publishes the returned account to accountLiveData, then reports it
 * to the host through onAccountUpdated; any throwable goes to handleError instead.
 */
package com.belsaro.ui.global

import com.belsaro.data.network.requests.AccountRequest
import com.belsaro.data.network.responses.AccountResponse

internal suspend fun AccountModel.putAccount(accountId: String, request: AccountRequest) {
    try {
        val accountResponse: AccountResponse = accountsInteractor.patchAccount(
            accountId,
            request
        )

        accountLiveData.value = accountResponse

        // Reached only if the patch succeeded and accountLiveData holds its result.
        belsaro.config.onBelsaroResultListener.onAccountUpdated(
            accountResponse.id!!,
            accountResponse.user!!,
            accountResponse.dataPartner!!
        )
    } catch (t: Throwable) {
        handleError(t)
    }
}
