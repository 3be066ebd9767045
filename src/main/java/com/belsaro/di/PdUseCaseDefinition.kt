package com.belsaro.di

import com.belsaro.domain.usecase.pd.PayDistributionUseCaseImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class PdUseCaseDefinition : (Scope, ParametersHolder) -> PayDistributionUseCaseImpl {
    companion object {
        val instance = PdUseCaseDefinition()
    }

    /**
     * The belsaroApi argument is resolved from this scope by its declared type. Resolution fails if
     * no definition exists.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): PayDistributionUseCaseImpl = scope.run {
        PayDistributionUseCaseImpl(belsaroApi = resolve())
    }
}
