package com.belsaro.di

import com.belsaro.domain.usecase.account.Accounts
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class AccountUseCaseDefinition : (Scope, ParametersHolder) -> Accounts {
    companion object {
        val instance = AccountUseCaseDefinition()
    }

    /**
     * The belsaroApi argument is resolved by its type from this scope; creation fails without a
     * registered definition.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): Accounts = scope.run {
        Accounts(belsaroApi = resolve())
    }
}
