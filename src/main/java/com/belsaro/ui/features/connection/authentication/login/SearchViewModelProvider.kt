/*
 * Supplies SearchViewModel resolved by Koin in the given scope and stored in the ViewModelStore of
 * the owner returned by the supplied function.
 */
package com.belsaro.ui.features.connection.authentication.login

import androidx.lifecycle.ViewModelStoreOwner

import com.belsaro.ui.features.search.SearchViewModel

import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

@OptIn(org.koin.core.annotation.KoinInternalApi::class)
internal class SearchViewModelProvider(
    private val owner: Function0<ViewModelStoreOwner>,
    qualifier: Qualifier?,
    parameters: Function0<*>?,
    private val scope: Scope
) : Function0<SearchViewModel> {
    override operator fun invoke(): SearchViewModel {
        // Each call invokes the owner function again, so a different owner per call means a
        // different store.
        val resolveViewModel: SearchViewModel = org.koin.androidx.viewmodel.resolveViewModel(SearchViewModel::class, owner.invoke().viewModelStore, null, androidx.lifecycle.viewmodel.CreationExtras.Empty, null, scope, null)
        return resolveViewModel
    }
}
