/*
 * Waits for the configured timeout, then queues the pending-state callback as navigation.
 */
package com.belsaro.ui.features.connection.connecting

import kotlinx.coroutines.delay

internal suspend fun LinkItemConnectingFragment.runTimeoutPhaseTwo() {
    val elapsed = viewModel.timeoutMillis.toLong()
    // Cancelling during this delay skips queueing the callback.
    delay(elapsed)
    queueNavigation(PendingStateCallback(this))
}
