package com.belsaro.ui.global

import androidx.lifecycle.MutableLiveData
import com.belsaro.data.network.responses.AccountResponse
import com.belsaro.ui.features.search.SearchResultsAdapter
import com.belsaro.ui.global.models.DeepLinkState

/**
 * Picks the start flow for the selected search item: the resolved state when the search use case
 * accepts the item's identifier, the unresolved one otherwise. Any failure goes to [handleError].
 */
internal suspend fun AppModel.resolveStartFlowForPair(
    pair: Pair<SearchResultsAdapter.Item, List<AccountResponse>>,
    deepLinkState: MutableLiveData<DeepLinkState?>
) {
    try {
        if (searchInteractor.validatePDSupportByLinkItem(pair.first.dataPartner.id.orEmpty())) {
            // A null account id throws here and goes to handleError like any other failure, so no
            // state is posted.
            deepLinkState.postValue(DeepLinkState.PayDistributionUpdateDeepLink(pair.first, pair.second, pair.first.accountId!!))
        } else {
            deepLinkState.postValue(DeepLinkState.DefaultStatusDeepLink(pair.first, pair.second))
        }
    } catch (e: Throwable) {
        handleError(e)
    }
}
