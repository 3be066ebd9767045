/*
 * Returns the ViewModelStore of the owner produced by the wrapped function, calling that function
 * anew on every invocation rather than once.
 */
package com.belsaro.ui.features.connection.authentication.login

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreProviderA(private val owner: Function0<ViewModelStoreOwner>) :
    Function0<ViewModelStore> {
    override operator fun invoke(): ViewModelStore {
        val viewModelStore: ViewModelStore = owner.invoke().viewModelStore
        return viewModelStore
    }
}
