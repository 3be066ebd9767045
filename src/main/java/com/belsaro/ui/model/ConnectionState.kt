/*
 * Lists the states of a connection; only Success carries data, an optional PartialPdResult, while
 * the others are singletons.
 */
package com.belsaro.ui.model

import com.belsaro.ui.features.connection.paydistribution.models.PartialPdResult

internal sealed class ConnectionState {
    object Initial : ConnectionState()

    object Loading : ConnectionState()

    data class Success(val specialCase: PartialPdResult?) : ConnectionState()
    object Empty : ConnectionState()

    object Closed : ConnectionState()
}
