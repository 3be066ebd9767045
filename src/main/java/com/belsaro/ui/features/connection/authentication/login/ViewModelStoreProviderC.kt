/*
 * Reads viewModelStore from whichever owner the supplied function returns at call time; any
 * exception from that function passes straight through.
 */
package com.belsaro.ui.features.connection.authentication.login

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreProviderC(private val owner: Function0<ViewModelStoreOwner>) :
    Function0<ViewModelStore> {
    override operator fun invoke(): ViewModelStore {
        val viewModelStore: ViewModelStore = owner.invoke().viewModelStore
        return viewModelStore
    }
}
