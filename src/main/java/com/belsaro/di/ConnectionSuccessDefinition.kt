/*
 * Koin definition function that creates a fresh ConnectionSuccessViewModel each time it is
 * invoked, without resolving anything from the scope or reading the parameters.
 */
package com.belsaro.di

import com.belsaro.ui.features.connection.success.ConnectionSuccessViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class ConnectionSuccessDefinition : (Scope, ParametersHolder) -> ConnectionSuccessViewModel {
    companion object {
        val instance = ConnectionSuccessDefinition()
    }

    override fun invoke(scope: Scope, params: ParametersHolder): ConnectionSuccessViewModel =
        ConnectionSuccessViewModel()
}
