/*
 * Waits 2.5 seconds, then shows the ETA caption, routing any thrown error to the fragment's
 * exception handler.
 */
package com.belsaro.ui.features.connection.connecting

import com.belsaro.ui.utils.runWithCapture
import kotlinx.coroutines.delay

internal suspend fun LinkItemConnectingFragment.runEtaTimer() {
    // If the coroutine is cancelled during this delay, the caption update never runs.
    delay(2_500)
    runWithCapture(exceptionHandler, EtaTextUpdateAction(this))
}
