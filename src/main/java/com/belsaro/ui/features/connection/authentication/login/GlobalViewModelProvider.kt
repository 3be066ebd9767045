/*
 * Provides the AccountModel ViewModel from Koin in the given scope, stored in the ViewModelStore
 * of the owner the supplied function returns.
 */
package com.belsaro.ui.features.connection.authentication.login

import androidx.lifecycle.ViewModelStoreOwner

import com.belsaro.ui.global.AccountModel

import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

@OptIn(org.koin.core.annotation.KoinInternalApi::class)
internal class GlobalViewModelProvider(
    private val owner: Function0<ViewModelStoreOwner>,
    qualifier: Qualifier?,
    parameters: Function0<*>?,
    private val scope: Scope
) : Function0<AccountModel> {
    override operator fun invoke(): AccountModel {
        // A FragmentActivity provider fits the owner slot, since FragmentActivity is a
        // ViewModelStoreOwner and Function0 is covariant.
        val resolveViewModel: AccountModel = org.koin.androidx.viewmodel.resolveViewModel(AccountModel::class, owner.invoke().viewModelStore, null, androidx.lifecycle.viewmodel.CreationExtras.Empty, null, scope, null)
        return resolveViewModel
    }
}
