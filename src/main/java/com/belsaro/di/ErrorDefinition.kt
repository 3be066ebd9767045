/*
 * Koin definition function that constructs a new CommonErrorViewModel on every call and ignores
 * its scope and parameter arguments.
 */
package com.belsaro.di

import com.belsaro.ui.features.common.error.CommonErrorViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class ErrorDefinition : (Scope, ParametersHolder) -> CommonErrorViewModel {
    companion object {
        val instance = ErrorDefinition()
    }

    override fun invoke(scope: Scope, params: ParametersHolder): CommonErrorViewModel =
        CommonErrorViewModel()
}
