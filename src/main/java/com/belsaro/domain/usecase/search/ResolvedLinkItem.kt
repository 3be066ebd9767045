package com.belsaro.domain.usecase.search

import com.belsaro.data.network.responses.FormsListResponse.FormsListItem

/**
 * A FormsListItem paired with the specific hint selected for the current absolute_index,
 * or null if the LinkItem has no hints.
 */
data class ResolvedLinkItem(
    val value: FormsListItem,
    val loginHint: FormsListItem.Hint?
)
