package com.belsaro.ui.features.connection.authentication.login

import androidx.lifecycle.ViewModelStoreOwner
import com.belsaro.ui.global.models.ModelsViewModel
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

/** Resolves the shared [ModelsViewModel] for the owner supplied by [ownerProducer] through Koin.
 *  [qualifier] and [parameters] are not used; the view model is resolved without them. **/
@OptIn(org.koin.core.annotation.KoinInternalApi::class)
internal class GlobalModelLazy(
        private val ownerProducer: () -> ViewModelStoreOwner,
        qualifier: Qualifier?,
        parameters: (() -> Any?)?,
        private val scope: Scope
) : Function0<ModelsViewModel> {
    /**
     * ownerProducer runs on every invoke and no result is cached here, so repeated calls resolve
     * against whichever owner it returns at that time.
     */
    override fun invoke(): ModelsViewModel =
            org.koin.androidx.viewmodel.resolveViewModel(ModelsViewModel::class, ownerProducer().viewModelStore, null, androidx.lifecycle.viewmodel.CreationExtras.Empty, null, scope, null)
}
