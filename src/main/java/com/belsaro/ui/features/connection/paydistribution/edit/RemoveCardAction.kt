/*
 * Clears focus, finds the card by id in the view model's allocations, and replaces it at the same
 * index with a copy whose removal details are rebuilt with true as the first flag. It then
 * refreshes the items and saves. Tracking runs even when no card matches.
 */
package com.belsaro.ui.features.connection.paydistribution.edit

import com.belsaro.data.network.responses.SuggestedAllocationRemovalDetails

internal class RemoveCardAction(
    private val fragment: PayDistributionEditFragment,
    private val cardId: String,
) : () -> Unit {
    override fun invoke() {
        fragment.view?.clearFocus()
        with(fragment.payDistributionViewModel) {
            val index = allocations.indexOfFirst { it.id == cardId }
            if (index >= 0) {
                val removedCard = allocations.removeAt(index)
                removedCard.copy(
                    removalDetails = SuggestedAllocationRemovalDetails.copy(removedCard.removalDetails, true, false, false, 6)
                )
                    .let { allocations.add(index, it) }
                updateAllocationItems()
                emitSave()
            }
        }
        fragment.trackAllocationAction(AllocationDestination.CARD, AllocationAction.REMOVE)
    }
}
