package com.belsaro.ui.global

import androidx.lifecycle.z
import com.belsaro.data.network.responses.AccountResponse
import com.belsaro.ui.features.search.SearchResultsAdapter
import com.belsaro.ui.global.models.DeepLinkState

/**
 * Picks the start flow for the selected search item: the resolved state when the search use case
 * accepts the item's identifier, the unresolved one otherwise. Any failure goes to [handleError].
 */
internal suspend fun AppModel.resolveStartFlowForPair(
    pair: Pair<SearchResultsAdapter.Item, List<AccountResponse>>,
    deepLinkState: z<DeepLinkState>
) {
    try {
        if (searchUseCases.isAvailable(pair.first.data.identifier())) {
            // A null item id throws here and goes to handleError like any other failure, so no
            // state is posted.
            deepLinkState.o(DeepLinkState.Resolved(pair.first, pair.second, pair.first.id!!))
        } else {
            deepLinkState.o(DeepLinkState.Unresolved(pair.first, pair.second))
        }
    } catch (e: Throwable) {
        handleError(e)
    }
}
