/*
 * Supplies a new RequestHeaders with no dependencies, ignoring both the scope and the parameters.
 */
package com.belsaro.di

import com.belsaro.data.network.RequestHeaders
import org.koin.core.scope.Scope

internal object DefaultHeadersFactory {
    val instance: (scope: Scope, params: org.koin.core.parameter.ParametersHolder) -> RequestHeaders = { _, _ ->
        RequestHeaders()
    }
}
