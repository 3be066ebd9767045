package com.belsaro.ui.features.connection.authentication.login

import androidx.lifecycle.ViewModelStoreOwner
import com.belsaro.ui.global.AppModel
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

/** Resolves the shared [AppModel] for the owner supplied by [ownerProducer] through Koin.
 *  [qualifier] and [parameters] are not used; the view model is resolved without them. **/
@OptIn(org.koin.core.annotation.KoinInternalApi::class)
internal class GlobalViewModelLazy(
        private val ownerProducer: () -> ViewModelStoreOwner,
        qualifier: Qualifier?,
        parameters: (() -> Any?)?,
        private val scope: Scope
) : Function0<AppModel> {
    /**
     * ownerProducer runs on every invoke and nothing is cached here, so each call resolves against
     * whichever owner it returns then.
     */
    override fun invoke(): AppModel =
            org.koin.androidx.viewmodel.resolveViewModel(AppModel::class, ownerProducer().viewModelStore, null, androidx.lifecycle.viewmodel.CreationExtras.Empty, null, scope, null)
}
