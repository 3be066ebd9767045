/*
 * Resolves CountryListViewModel through Koin in the given scope and keeps it in the ViewModelStore
 * of an owner fetched from the supplied function.
 */
package com.belsaro.ui.features.connection.authentication.login

import androidx.lifecycle.ViewModelStoreOwner

import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

@OptIn(org.koin.core.annotation.KoinInternalApi::class)
internal class CountryListViewModelProvider(
    private val owner: Function0<ViewModelStoreOwner>,
    qualifier: Qualifier?,
    parameters: Function0<*>?,
    private val scope: Scope
) : Function0<CountryListViewModel> {
    override operator fun invoke(): CountryListViewModel {
        // The owner is fetched here on each call, so it need not exist when the provider is built.
        val resolveViewModel: CountryListViewModel =
            org.koin.androidx.viewmodel.resolveViewModel(CountryListViewModel::class, owner.invoke().viewModelStore, null, androidx.lifecycle.viewmodel.CreationExtras.Empty, null, scope, null)
        return resolveViewModel
    }
}
