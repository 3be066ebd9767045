package com.belsaro.di

import com.belsaro.ui.global.AccountModel
import org.koin.core.scope.Scope

internal object AccountViewModelFactory {
    /**
     * Each argument is resolved from the scope by its parameter type. If any definition is
     * missing, the whole creation fails.
     */
    val instance: (scope: Scope, params: org.koin.core.parameter.a) -> AccountModel = { scope, _ ->
        AccountModel(
            api = scope.get(),
            accountUseCase = scope.get(),
            connectionUseCase = scope.get(),
            connectionUseCases = scope.get(),
            payDistributionUseCase = scope.get()
        )
    }
}
