package com.belsaro.di

import com.belsaro.domain.usecase.connection.Connection
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class ConnectionUseCaseDefinition : (Scope, ParametersHolder) -> Connection {
    companion object {
        val instance = ConnectionUseCaseDefinition()
    }

    /**
     * The belsaroApi argument is resolved by type from this scope, and creation fails if none is
     * registered.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): Connection = scope.run {
        Connection(belsaroApi = resolve())
    }
}
