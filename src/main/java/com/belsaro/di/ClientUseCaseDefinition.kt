package com.belsaro.di

import com.belsaro.domain.usecase.client.Client
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class ClientUseCaseDefinition : (Scope, ParametersHolder) -> Client {
    companion object {
        val instance = ClientUseCaseDefinition()
    }

    /**
     * The belsaroApi argument is resolved from the calling scope by type, and creation fails if it
     * is missing.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): Client = scope.run {
        Client(belsaroApi = resolve())
    }
}
