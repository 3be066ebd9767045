package com.belsaro.ui.features.connection.authentication.login

import androidx.lifecycle.ViewModelStoreOwner

import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

class CountryListViewModelProvider(
    private val owner: Function0<ViewModelStoreOwner>,
    qualifier: Qualifier?,
    parameters: Function0<*>?,
    private val scope: Scope
) : Function0<CountryListViewModel> {
    override operator fun invoke(): CountryListViewModel {
        // The store owner comes from owner at each invoke, not at construction, and scope is
        // handed through as given.
        val resolveViewModel: CountryListViewModel =
            org.koin.androidx.viewmodel.ext.android.a.a<CountryListViewModel>(
                owner.invoke(),
                CountryListViewModel::class,
                null,
                null,
                null,
                scope
            )
        return resolveViewModel
    }
}
