package com.belsaro.ui.features.connection.authentication.login

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

/** Returns the view model store of the owner supplied by [ownerProducer]. */
class ViewModelStoreSupplierD(private val ownerProducer: () -> ViewModelStoreOwner) : () -> ViewModelStore {
    /**
     * The owner is produced again on every call, so nothing is cached here.
     */
    override fun invoke(): ViewModelStore = ownerProducer().viewModelStore
}
