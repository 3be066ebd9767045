/*
 * Creates a FormViewModel from the API plus the forms and accounts use cases, each resolved by
 * type from the Koin scope.
 */
package com.belsaro.di

import com.belsaro.ui.features.forms.FormViewModel
import org.koin.core.scope.Scope

internal object FormsViewModelFactory {
    val instance: (scope: Scope, params: org.koin.core.parameter.ParametersHolder) -> FormViewModel = { scope, _ ->
        FormViewModel(
            belsaroApi = scope.get(),
            formsUseCases = scope.get(),
            accountsUseCases = scope.get()
        )
    }
}
