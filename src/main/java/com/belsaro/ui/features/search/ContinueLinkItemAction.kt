/*
 * Runs when continue is chosen in the link item's action sheet. It tracks an event carrying the
 * partner id and "continue", then calls updateAccountState with the fragment's models and the
 * account found for the item. Last, it calls navigateToPartner with false.
 */
package com.belsaro.ui.features.search

import com.belsaro.Belsaro
import com.belsaro.analytics.TrackEvents
import com.belsaro.ui.navigateToPartner
import com.belsaro.ui.utils.updateAccountState

/**
 * The action sheet's continue choice: records it, then opens the link item as a direct click would.
 */
internal class ContinueLinkItemAction(
    private val linkItem: SearchResultsAdapter.Item,
    private val fragment: SearchFragment
) : Function0<Unit> {

    override fun invoke() {
        // When segment is null, nothing is tracked, but the state update and navigation below
        // still run.
        Belsaro.instance.segment?.trackEvent(
            TrackEvents.SCANNERLESS_LINK_ITEM_ACTION_SET,
            mapOf("linkItem" to linkItem.dataPartner.id, "action" to "continue")
        )
        with(fragment) {
            updateAccountState(
                globalModel, sessionViewModel, searchViewModel, linkItem,
                searchViewModel.findAccount(linkItem), handler = exceptionHandler
            )
            navigateToPartner(this, globalModel, false, linkItem)
        }
    }
}
