/*
 * Marks the session with the connection-pending status, then starts reauth navigation, sending any
 * thrown error to the fragment's exception handler.
 */
package com.belsaro.ui.features.connection.connecting

import com.belsaro.data.network.responses.ErrorMapping
import com.belsaro.ui.utils.runWithCapture

internal class PendingStateCallback(
    private val fragment: LinkItemConnectingFragment
) : () -> Unit {
    override fun invoke() {
        // The status is set before navigation is attempted.
        fragment.sessionViewModel.searchTerm = ErrorMapping.ErrorStatus.CONNECTION_PENDING.raw
        runWithCapture(
            fragment.exceptionHandler,
            LaunchReauthAction(fragment)
        )
    }
}
