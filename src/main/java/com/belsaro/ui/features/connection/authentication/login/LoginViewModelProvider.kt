/*
 * Gives out LoginViewModel, created or reused by Koin in the given scope inside the ViewModelStore
 * of the supplied owner.
 */
package com.belsaro.ui.features.connection.authentication.login

import androidx.lifecycle.ViewModelStoreOwner

import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

@OptIn(org.koin.core.annotation.KoinInternalApi::class)
internal class LoginViewModelProvider(
    private val owner: Function0<ViewModelStoreOwner>,
    qualifier: Qualifier?,
    parameters: Function0<*>?,
    private val scope: Scope
) : Function0<LoginViewModel> {
    override operator fun invoke(): LoginViewModel {
        // Reading viewModelStore here, not in the constructor, ties the instance to whatever owner
        // the function returns at this moment.
        val resolveViewModel: LoginViewModel =
            org.koin.androidx.viewmodel.resolveViewModel(LoginViewModel::class, owner.invoke().viewModelStore, null, androidx.lifecycle.viewmodel.CreationExtras.Empty, null, scope, null)
        return resolveViewModel
    }
}
