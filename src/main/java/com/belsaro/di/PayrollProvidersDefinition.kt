/*
 * Builds PayrollProviderViewModel with its single argument resolved by inferred type from the
 * calling scope; resolution fails without a matching definition, and params go unused.
 */
package com.belsaro.di

import com.belsaro.ui.features.search.payrollproviders.PayrollProviderViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class PayrollProvidersDefinition : (Scope, ParametersHolder) -> PayrollProviderViewModel {
    companion object {
        val instance = PayrollProvidersDefinition()
    }

    override fun invoke(scope: Scope, params: ParametersHolder): PayrollProviderViewModel = scope.run {
        PayrollProviderViewModel(resolve())
    }
}
