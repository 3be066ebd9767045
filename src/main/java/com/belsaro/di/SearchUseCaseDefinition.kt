package com.belsaro.di

import com.belsaro.domain.usecase.search.SearchUseCaseImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class SearchUseCaseDefinition : (Scope, ParametersHolder) -> SearchUseCaseImpl {
    companion object {
        val instance = SearchUseCaseDefinition()
    }

    /**
     * The belsaroApi argument resolves by its parameter type, and creation fails if no matching
     * definition is registered.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): SearchUseCaseImpl = scope.run {
        SearchUseCaseImpl(
            belsaroApi = resolve()
        )
    }
}
