/*
 * Creates a LinkItemErrorViewModel whose only dependency, the exception handler, is resolved from
 * the Koin scope by type.
 */
package com.belsaro.di

import com.belsaro.ui.features.connection.error.LinkItemErrorViewModel
import org.koin.core.scope.Scope

internal object ErrorViewModelFactory {
    val instance: (scope: Scope, params: org.koin.core.parameter.ParametersHolder) -> LinkItemErrorViewModel = { scope, _ ->
        LinkItemErrorViewModel(
            exceptionHandler = scope.get()
        )
    }
}
