/*
 * Lists the fixed connection states for the connecting screen, each a singleton, serializable so
 * it can be stored in a Bundle.
 */
package com.belsaro.ui.features.connection.connecting

import java.io.Serializable

sealed class ConnectingState : Serializable {
    object IdleState : ConnectingState()
    object PendingState : ConnectingState()
    object TimedOutState : ConnectingState()
    object SucceededState : ConnectingState()
    object FailedState : ConnectingState()
}
