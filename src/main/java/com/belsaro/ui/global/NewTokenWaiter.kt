/*
 * Suspends the caller until the expired-token callback delivers a replacement token, or until a
 * three-second timer ends first. The timer and the callback's work are both launched in this
 * coroutine scope. Each side checks the other's flag before acting, so whichever acts second does
 * nothing.
 */
package com.belsaro.ui.global

import com.belsaro.Belsaro
import com.belsaro.data.network.Api
import com.belsaro.ui.global.models.ExpiredUserTokenException
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

class NewTokenWaiter(val belsaroApi: Api) {
    val belsaro: Belsaro = Belsaro.instance

    /**
     * Asks the result listener for a new token and hands it to the API. Fails with
     * [ExpiredUserTokenException] when no token arrives within 3 seconds.
     */
    suspend fun waitForNewToken() = coroutineScope {
        suspendCoroutine<Unit> { continuation ->
            var resumed = false
            var timedOut = false
            val timeoutJob = launch {
                delay(3000L)
                if (!resumed) {
                    timedOut = true
                    continuation.resumeWithException(ExpiredUserTokenException)
                }
            }
            belsaro.config.onBelsaroResultListener.onTokenExpired { newToken ->
                launch {
                    if (!resumed && !timedOut) {
                        resumed = true
                        // Cancelling the timer after a token arrives keeps it from raising the
                        // expiry error later.
                        timeoutJob.cancel()
                        try {
                            belsaroApi.updateToken(newToken)
                            continuation.resume(Unit)
                        } catch (e: Throwable) {
                            continuation.resumeWithException(e)
                        }
                    }
                }
            }
        }
    }
}
