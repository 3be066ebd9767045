/*
 * Koin definition function producing a new ImageListViewModel on each invocation, without touching
 * the scope or the passed parameters.
 */
package com.belsaro.di

import com.belsaro.ui.features.connection.authentication.mfa.ImageListViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class MfaDefinition : (Scope, ParametersHolder) -> ImageListViewModel {
    companion object {
        val instance = MfaDefinition()
    }

    override fun invoke(scope: Scope, params: ParametersHolder): ImageListViewModel = ImageListViewModel()
}
