/*
 * Sends reauthentication data through updateAccount, stores the returned account in
 * accountLiveData and reports it via onAccountUpdated, the same callback putAccount uses; failures
 * go to handleError.
 */
package com.belsaro.ui.global

import com.belsaro.data.network.requests.AccountReauthRequest
import com.belsaro.data.network.responses.AccountResponse

internal suspend fun AccountModel.reauthAccount(accountId: String, request: AccountReauthRequest) {
    try {
        val accountResponse: AccountResponse = accountsInteractor.updateAccount(
            accountId,
            request,
        )

        accountLiveData.value = accountResponse

        belsaro.config.onBelsaroResultListener.onAccountUpdated(
            accountResponse.id!!,
            accountResponse.user!!,
            accountResponse.dataPartner!!
        )
    } catch (t: Throwable) {
        handleError(t)
    }
}
