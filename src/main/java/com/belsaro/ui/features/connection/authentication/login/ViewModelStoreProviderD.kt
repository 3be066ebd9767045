/*
 * Defers both the owner lookup and its viewModelStore read until invoked, so nothing is touched
 * while the wrapper is constructed.
 */
package com.belsaro.ui.features.connection.authentication.login

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreProviderD(private val owner: Function0<ViewModelStoreOwner>) :
    Function0<ViewModelStore> {
    override operator fun invoke(): ViewModelStore {
        val viewModelStore: ViewModelStore = owner.invoke().viewModelStore
        return viewModelStore
    }
}
