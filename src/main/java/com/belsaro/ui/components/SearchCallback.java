/*
 * Single-method callback that receives a ResolvedLinkItem together with a query string.
 */
package com.belsaro.ui.components;

import com.belsaro.domain.usecase.search.ResolvedLinkItem;

public interface SearchCallback {
  void onSearchQuery(ResolvedLinkItem item, String query);
}
