/*
 * Constructs a ModelsViewModel with no arguments, using neither the Koin scope nor the parameters.
 */
package com.belsaro.di

import com.belsaro.ui.global.models.ModelsViewModel
import org.koin.core.scope.Scope

internal object GlobalModelFactory {
    val instance: (scope: Scope, params: org.koin.core.parameter.ParametersHolder) -> ModelsViewModel = { _, _ ->
        ModelsViewModel()
    }
}
