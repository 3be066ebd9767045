package com.belsaro.ui.features.connection.authentication.login

import androidx.lifecycle.ViewModelStoreOwner

import com.belsaro.ui.features.search.SearchViewModel

import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

class SearchViewModelProvider(
    private val owner: Function0<ViewModelStoreOwner>,
    qualifier: Qualifier?,
    parameters: Function0<*>?,
    private val scope: Scope
) : Function0<SearchViewModel> {
    override operator fun invoke(): SearchViewModel {
        // owner runs on every invoke rather than once at construction, so the store owner is
        // chosen when the view model is asked for.
        val resolveViewModel: SearchViewModel = org.koin.androidx.viewmodel.ext.android.a.a<SearchViewModel>(
            owner.invoke(),
            SearchViewModel::class,
            null,
            null,
            null,
            scope
        )
        return resolveViewModel
    }
}
