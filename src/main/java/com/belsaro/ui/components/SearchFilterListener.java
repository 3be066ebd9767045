/*
 * Single-method listener that receives one SearchResultsAdapter Item chosen as a search filter.
 */
package com.belsaro.ui.components;

import com.belsaro.ui.features.search.SearchResultsAdapter;

public interface SearchFilterListener {
  void onSearchFilterSelected(SearchResultsAdapter.Item selectedResult);
}
