/*
 * Suspends for the view model's ETA, read once when the wait starts.
 */
package com.belsaro.ui.features.connection.connecting

import kotlinx.coroutines.delay

internal suspend fun LinkItemConnectingFragment.runTimeoutPhaseOne() {
    val elapsed = viewModel.etaMillis.toLong()
    delay(elapsed)
}
