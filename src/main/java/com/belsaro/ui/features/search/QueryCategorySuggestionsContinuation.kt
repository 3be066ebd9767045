/*
 * Sets the given LiveData to link items of one category, searched among the optional ids; null ids
 * are searched as an empty list.
 */
package com.belsaro.ui.features.search

import androidx.lifecycle.MutableLiveData
import com.belsaro.domain.usecase.search.ResolvedLinkItem

internal suspend fun SearchViewModel.queryCategorySuggestions(
    linkItems: Array<String>?,
    category: String,
    suggestionsLiveData: MutableLiveData<List<ResolvedLinkItem>>
) {
    try {
        suggestionsLiveData.value = searchInteractor.searchLinkItemsByKind(linkItems?.toList().orEmpty(), category)
    } catch (throwable: Throwable) {
        // Any failure yields an empty list instead of an error.
        suggestionsLiveData.value = emptyList()
    }
}
