/*
 * Models the deep-link lifecycle as a closed set of states: idle, pending, and three resolved link
 * kinds that each carry the chosen partner item and its account list.
 */
package com.belsaro.ui.global.models

import com.belsaro.data.network.responses.AccountResponse
import com.belsaro.ui.features.search.SearchResultsAdapter

/**
 * isActive is true only for Pending; Idle and every resolved link report false.
 */
internal sealed class DeepLinkState(val isActive: Boolean) {
    object Idle : DeepLinkState(isActive = false)
    object Pending : DeepLinkState(isActive = true)
    data class FormsDeepLink(
        val partner: SearchResultsAdapter.Item,
        val accounts: List<AccountResponse>
    ) : DeepLinkState(isActive = false)

    data class DefaultStatusDeepLink(
        val partner: SearchResultsAdapter.Item,
        val accounts: List<AccountResponse>
    ) : DeepLinkState(isActive = false)

    /**
     * Unlike the other link kinds, this one also names a single accountId.
     */
    data class PayDistributionUpdateDeepLink(
        val partner: SearchResultsAdapter.Item,
        val accounts: List<AccountResponse>,
        val accountId: String
    ) : DeepLinkState(isActive = false)
}
