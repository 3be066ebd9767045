/*
 * Builds an AccountModel, resolving belsaroApi and the accounts, connection, search and
 * pdInteractor dependencies from the Koin scope by type; the parameters are ignored.
 */
package com.belsaro.di

import com.belsaro.ui.global.AccountModel
import org.koin.core.scope.Scope

internal object AccountViewModelFactory {
    val instance: (scope: Scope, params: org.koin.core.parameter.ParametersHolder) -> AccountModel = { scope, _ ->
        AccountModel(
            belsaroApi = scope.get(),
            accountsInteractor = scope.get(),
            connectionInteractor = scope.get(),
            searchInteractor = scope.get(),
            pdInteractor = scope.get()
        )
    }
}
