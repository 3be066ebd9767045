/*
 * Resolves LinkItemLoginViewModel through Koin within the given scope, using the ViewModelStore of
 * an owner looked up only when invoked.
 */
package com.belsaro.ui.features.connection.authentication.login

import androidx.lifecycle.ViewModelStoreOwner

import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

@OptIn(org.koin.core.annotation.KoinInternalApi::class)
internal class LinkItemLoginViewModelProvider(
    private val owner: Function0<ViewModelStoreOwner>,
    qualifier: Qualifier?,
    parameters: Function0<*>?,
    private val scope: Scope
) : Function0<LinkItemLoginViewModel> {
    override operator fun invoke(): LinkItemLoginViewModel {
        // If the owner function throws, as requireActivity does on a detached fragment, no
        // ViewModel is resolved.
        val resolveViewModel: LinkItemLoginViewModel =
            org.koin.androidx.viewmodel.resolveViewModel(LinkItemLoginViewModel::class, owner.invoke().viewModelStore, null, androidx.lifecycle.viewmodel.CreationExtras.Empty, null, scope, null)
        return resolveViewModel
    }
}
