/*
 * Turns an owner-producing function into a ViewModelStore-producing one; each call re-runs the
 * owner function and reads its store.
 */
package com.belsaro.ui.features.connection.authentication.login

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreProviderE(private val owner: Function0<ViewModelStoreOwner>) :
    Function0<ViewModelStore> {
    override operator fun invoke(): ViewModelStore {
        val viewModelStore: ViewModelStore = owner.invoke().viewModelStore
        return viewModelStore
    }
}
