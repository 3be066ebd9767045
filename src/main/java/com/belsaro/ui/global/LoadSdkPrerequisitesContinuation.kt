package com.belsaro.ui.global

import com.belsaro.ui.global.models.ExpiredUserTokenException

internal suspend fun AppModel.loadSdkPrerequisites() {
    try {
        loadCustomizationConfig()

        val client = initialiseLinkSession()

        // Without a user token from the host, a user is registered for the client.
        if (belsaro.config.userToken == null) {
            userInteractor.fetchUser("register", client)
            isRegisteredLiveData.value = true
        }

        verifyLinkItemSearch(client)

        // Set only after all three steps succeed, in this order.
        configLoaded = true

        deepLinkReadyLiveData.value = true
    } catch (t: Throwable) {
        // An expired token waits for a new one and reloads, rather than reporting an error.
        if (t is ExpiredUserTokenException) {
            handleExpiredToken()
        } else handleError(t)
    }
}
