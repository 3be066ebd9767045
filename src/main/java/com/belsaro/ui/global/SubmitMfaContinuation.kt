/*
 * Creates a connection for the account from the MFA request, then refetches the account; errors go
 * to handleError.
 */
package com.belsaro.ui.global

import com.belsaro.data.network.requests.MfaRequest

internal suspend fun AccountModel.submitMfa(accountId: String, request: MfaRequest) {
    try {
        connectionInteractor.createConnection(accountId, request)

        fetchAccount(accountId)

    } catch (t: Throwable) {
        handleError(t)
    }
}
