/*
 * Creates a SearchViewModel from the API, the search interactor and the accounts interactor, each
 * resolved by type from the Koin scope.
 */
package com.belsaro.di

import com.belsaro.ui.features.search.SearchViewModel
import org.koin.core.scope.Scope

internal object SearchViewModelFactory {
    val instance: (scope: Scope, params: org.koin.core.parameter.ParametersHolder) -> SearchViewModel = { scope, _ ->
        SearchViewModel(
            belsaroApi = scope.get(),
            searchInteractor = scope.get(),
            accountsInteractor = scope.get()
        )
    }
}
