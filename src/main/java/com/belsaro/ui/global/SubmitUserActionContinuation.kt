/*
 * Updates the connection keyed by userActionId, then refetches the account by the separate
 * accountId; any throwable goes to handleError.
 */
package com.belsaro.ui.global

import com.belsaro.data.network.requests.UserActionRequest

internal suspend fun AccountModel.submitUserAction(userActionId: String, request: UserActionRequest, accountId: String) {
    try {
        connectionInteractor.updateConnection(userActionId, request)

        fetchAccount(accountId)
    } catch (t: Throwable) {
        handleError(t)
    }
}
