/*
 * Koin definition function whose every invocation constructs a new LinkItemConnectingViewModel
 * with no arguments; the scope and parameters are not read.
 */
package com.belsaro.di

import com.belsaro.ui.features.connection.connecting.LinkItemConnectingViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class ConnectingDefinition : (Scope, ParametersHolder) -> LinkItemConnectingViewModel {
    companion object {
        val instance = ConnectingDefinition()
    }

    override fun invoke(scope: Scope, params: ParametersHolder): LinkItemConnectingViewModel =
        LinkItemConnectingViewModel()
}
