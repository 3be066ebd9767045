package com.belsaro.ui.features.connection.authentication.login

import androidx.lifecycle.ViewModelStoreOwner

import com.belsaro.ui.features.connection.authentication.mfa.ImageListViewModel

import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

/**
 * Resolves ImageListViewModel from the mfa package through Koin in the given scope, keeping it in
 * the ViewModelStore of a lazily fetched owner.
 */
@OptIn(org.koin.core.annotation.KoinInternalApi::class)
internal class MfaViewModelProvider(
    private val owner: Function0<ViewModelStoreOwner>,
    qualifier: Qualifier?,
    parameters: Function0<*>?,
    private val scope: Scope
) : Function0<ImageListViewModel> {
    override operator fun invoke(): ImageListViewModel {
        // Instances live as long as that store, so a second call on the same owner gets the
        // existing object.
        val resolveViewModel: ImageListViewModel = org.koin.androidx.viewmodel.resolveViewModel(ImageListViewModel::class, owner.invoke().viewModelStore, null, androidx.lifecycle.viewmodel.CreationExtras.Empty, null, scope, null)
        return resolveViewModel
    }
}
