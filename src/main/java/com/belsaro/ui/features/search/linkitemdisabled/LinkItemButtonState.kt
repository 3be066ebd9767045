/*
 * Models the button for a link item that can't be used directly: an Initial state holding the
 * item, and a later state holding the alternate item, its matching account and a title.
 */
package com.belsaro.ui.features.search.linkitemdisabled

import com.belsaro.data.network.responses.AccountResponse
import com.belsaro.data.network.responses.FormsListResponse.FormsListItem
import com.belsaro.ui.features.common.error.TextResourceWithArgs
import com.belsaro.ui.features.search.SearchResultsAdapter.Item as SearchResultItem

internal sealed class LinkItemButtonState {
    data class Initial(
        val linkItem: FormsListItem,
        val isActionButtonGone: Boolean
    ) : LinkItemButtonState()

    data class AlternateLinkItemButton(
        val title: TextResourceWithArgs,
        val linkItemAndAccount: Pair<SearchResultItem, AccountResponse?>
    ) : LinkItemButtonState()
}
