/*
 * Creates an account from the request, publishes the response to accountLiveData, tracks
 * ACCOUNT_CREATED when segment is present, then notifies the host listener through
 * onAccountCreated; any throwable is routed to handleError.
 */
package com.belsaro.ui.global

import com.belsaro.analytics.TrackEvents
import com.belsaro.data.network.requests.AccountRequest
import com.belsaro.data.network.responses.AccountResponse

internal suspend fun AccountModel.postAccount(request: AccountRequest) {
    try {
        val accountResponse: AccountResponse = accountsInteractor.createAccount(request)

        accountLiveData.value = accountResponse

        // scannerlessFlow is true only when the request carries an employerId.
        belsaro.segment?.apply {
            trackEvent(
                TrackEvents.ACCOUNT_CREATED,
                mutableMapOf(
                    "accountId" to accountResponse.id,
                    "scannerlessFlow" to (request.employerId != null),
                )
            )
        }

        belsaro.config.onBelsaroResultListener.onAccountCreated(
            accountResponse.id!!,
            accountResponse.user!!,
            accountResponse.dataPartner!!
        )
    } catch (t: Throwable) {
        handleError(t)
    }
}
