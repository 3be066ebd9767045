package com.belsaro.ui.features.connection.authentication.login

import androidx.lifecycle.ViewModelStoreOwner
import com.belsaro.ui.components.bottomsheet.ActionSheetViewModel
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

/** Resolves the shared [ActionSheetViewModel] for the owner supplied by [ownerProducer] through Koin.
 *  [qualifier] and [parameters] are not used; the view model is resolved without them. **/
@OptIn(org.koin.core.annotation.KoinInternalApi::class)
internal class BottomSheetViewModelLazy(
        private val ownerProducer: () -> ViewModelStoreOwner,
        qualifier: Qualifier?,
        parameters: (() -> Any?)?,
        private val scope: Scope
) : Function0<ActionSheetViewModel> {
    /**
     * ownerProducer runs on every invoke and no result is cached in this class, so each call
     * resolves against whichever owner the producer returns at that moment.
     */
    override fun invoke(): ActionSheetViewModel =
            org.koin.androidx.viewmodel.resolveViewModel(ActionSheetViewModel::class, ownerProducer().viewModelStore, null, androidx.lifecycle.viewmodel.CreationExtras.Empty, null, scope, null)
}
