/*
 * Gives the current owner's ViewModelStore, evaluating the owner function at each call so the
 * owner can be created after this wrapper.
 */
package com.belsaro.ui.features.connection.authentication.login

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreProviderB(private val owner: Function0<ViewModelStoreOwner>) :
    Function0<ViewModelStore> {
    override operator fun invoke(): ViewModelStore {
        val viewModelStore: ViewModelStore = owner.invoke().viewModelStore
        return viewModelStore
    }
}
