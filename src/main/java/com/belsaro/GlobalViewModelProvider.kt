package com.belsaro

import com.belsaro.ui.global.AppModel

/** Resolves the global view model through Koin for the given owner and scope. */
class GlobalViewModelProvider(
    private val owner: androidx.lifecycle.p0,
    qualifier: org.koin.core.qualifier.a?,
    function: Function0<*>?,
    private val scope: org.koin.core.scope.a
) : Function0<AppModel> {

    /**
     * Nothing is cached here; each invoke asks again using owner, AppModel and scope.
     */
    override fun invoke(): AppModel {
        return org.koin.androidx.viewmodel.ext.android.a.a(owner, AppModel::class, null, null, null, scope)
    }
}
