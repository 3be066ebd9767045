package com.belsaro

import com.belsaro.ui.global.AppModel

/** Resolves the global view model through Koin for the given owner and scope. */
@OptIn(org.koin.core.annotation.KoinInternalApi::class)
internal class GlobalViewModelProvider(
    private val owner: androidx.lifecycle.ViewModelStoreOwner,
    qualifier: org.koin.core.qualifier.Qualifier?,
    function: Function0<*>?,
    private val scope: org.koin.core.scope.Scope
) : Function0<AppModel> {

    /**
     * Nothing is cached here; each invoke asks again using owner, AppModel and scope.
     */
    override fun invoke(): AppModel {
        return org.koin.androidx.viewmodel.resolveViewModel(AppModel::class, owner.viewModelStore, null, androidx.lifecycle.viewmodel.CreationExtras.Empty, null, scope, null)
    }
}
