package com.belsaro.ui.features.search

import com.belsaro.Belsaro
import com.belsaro.analytics.TrackEvents

/**
 * The action sheet's cancel choice: records it; the sheet closes itself.
 */
internal class CancelLinkItemAction(
    private val linkItem: SearchResultsAdapter.Item
) : Function0<Unit> {

    override fun invoke() {
        Belsaro.instance.segment?.trackEvent(
            TrackEvents.SCANNERLESS_LINK_ITEM_ACTION_SET,
            mapOf("linkItem" to linkItem.dataPartner.id, "action" to "cancel")
        )
    }
}
