/*
 * Records the token-expiry event, suspends until a new token arrives, marks the user registered,
 * then restarts prerequisite loading; failures go to handleError.
 */
package com.belsaro.ui.global

import androidx.lifecycle.viewModelScope
import com.belsaro.analytics.TrackEvents
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

internal suspend fun AppModel.handleExpiredToken() {
    coroutineScope {
        try {
            belsaro.segment?.userId = belsaroApi.userId

            belsaro.segment?.trackEvent(
                TrackEvents.USER_TOKEN_EXPIRED,
                mapOf(
                    "isLinkInit" to true,
                ),
                null
            )

            newTokenProvider.waitForNewToken()

            isRegisteredLiveData.value = true

            // Launched in viewModelScope rather than this coroutineScope, so this call returns
            // without waiting for the reload.
            viewModelScope.launch {
                loadSdkPrerequisites()
            }
        } catch (t: Throwable) {
            handleError(t)
        }
    }
}
