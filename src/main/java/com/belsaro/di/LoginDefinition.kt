/*
 * Builds LinkItemLoginViewModel from one dependency resolved by type and the result of
 * isOreoOrLater(), evaluated on each invocation; params are unused.
 */
package com.belsaro.di

import com.belsaro.ui.features.connection.authentication.login.LinkItemLoginViewModel
import com.belsaro.ui.utils.isOreoOrLater
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class LoginDefinition : (Scope, ParametersHolder) -> LinkItemLoginViewModel {
    companion object {
        val instance = LoginDefinition()
    }

    override fun invoke(scope: Scope, params: ParametersHolder): LinkItemLoginViewModel = scope.run {
        LinkItemLoginViewModel(resolve(), isOreoOrLater())
    }
}
