/*
 * Constructs a PayDistributionViewModel with no arguments; the Koin scope and the parameters are
 * both ignored.
 */
package com.belsaro.di

import com.belsaro.ui.features.connection.paydistribution.PayDistributionViewModel
import org.koin.core.scope.Scope

internal object PayDistributionViewModelFactory {
    val instance: (scope: Scope, params: org.koin.core.parameter.ParametersHolder) -> PayDistributionViewModel = { _, _ ->
        PayDistributionViewModel()
    }
}
