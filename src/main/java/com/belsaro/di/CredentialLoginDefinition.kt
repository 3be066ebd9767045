/*
 * Koin definition function returning a new LoginViewModel per invocation; it takes no
 * dependencies, so scope and params are left unused.
 */
package com.belsaro.di

import com.belsaro.ui.features.connection.authentication.login.LoginViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class CredentialLoginDefinition : (Scope, ParametersHolder) -> LoginViewModel {
    companion object {
        val instance = CredentialLoginDefinition()
    }

    override fun invoke(scope: Scope, params: ParametersHolder): LoginViewModel = LoginViewModel()
}
