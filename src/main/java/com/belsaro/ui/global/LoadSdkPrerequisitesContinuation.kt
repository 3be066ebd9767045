package com.belsaro.ui.global

import com.belsaro.ui.global.models.ExpiredUserTokenException

internal suspend fun AppModel.loadSdkPrerequisites() {
    try {
        loadCustomization()

        val client = loadClient()

        verifyLinkItemSearch(client)

        // Set only after all three steps succeed, in this order.
        configLoaded = true

        _deepLinkReadyLiveData.value = true
    } catch (t: Throwable) {
        // An expired token waits for a new one and reloads, rather than reporting an error.
        if (t is ExpiredUserTokenException) {
            handleExpiredToken()
        } else handleError(t)
    }
}
