/*
 * Supplies FormViewModel, resolved by Koin in the given scope and held in the ViewModelStore of an
 * owner obtained lazily.
 */
package com.belsaro.ui.features.connection.authentication.login

import androidx.lifecycle.ViewModelStoreOwner

import com.belsaro.ui.features.forms.FormViewModel

import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

@OptIn(org.koin.core.annotation.KoinInternalApi::class)
internal class FormsViewModelProvider(
    private val owner: Function0<ViewModelStoreOwner>,
    qualifier: Qualifier?,
    parameters: Function0<*>?,
    private val scope: Scope
) : Function0<FormViewModel> {
    override operator fun invoke(): FormViewModel {
        // The store keeps what it creates, so repeated calls against one owner return the same
        // object.
        val resolveViewModel: FormViewModel = org.koin.androidx.viewmodel.resolveViewModel(FormViewModel::class, owner.invoke().viewModelStore, null, androidx.lifecycle.viewmodel.CreationExtras.Empty, null, scope, null)
        return resolveViewModel
    }
}
