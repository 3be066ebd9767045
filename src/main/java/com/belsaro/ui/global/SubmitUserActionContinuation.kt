package com.belsaro.ui.global

import com.belsaro.data.network.requests.UserActionRequest

internal suspend fun AccountModel.submitUserAction(accountId: String, request: UserActionRequest, userAction: String) {
    try {
        // If this update throws, the retrieval is skipped and handleError runs.
        connectionInteractor.updateConnection(accountId, request)

        fetchAccount(userAction)
    } catch (t: Throwable) {
        handleError(t)
    }
}
