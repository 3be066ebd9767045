/*
 * Mirrors the card removal, but passes false as the first removal-details flag and does not clear
 * focus. It replaces the card in place, refreshes the items, saves, and tracks RESTORE even when
 * the id is not found.
 */
package com.belsaro.ui.features.connection.paydistribution.edit

import com.belsaro.data.network.responses.SuggestedAllocationRemovalDetails

internal class RestoreCardAction(
    private val fragment: PayDistributionEditFragment,
    private val cardId: String,
) : () -> Unit {
    override fun invoke() {
        with(fragment.payDistributionViewModel) {
            val index = allocations.indexOfFirst { it.id == cardId }
            if (index >= 0) {
                val removedCard = allocations.removeAt(index)
                removedCard.copy(
                    removalDetails = SuggestedAllocationRemovalDetails.copy(removedCard.removalDetails, false, false, false, 6)
                )
                    .let { allocations.add(index, it) }
                updateAllocationItems()
                emitSave()
            }
        }
        fragment.trackAllocationAction(AllocationDestination.CARD, AllocationAction.RESTORE)
    }
}
