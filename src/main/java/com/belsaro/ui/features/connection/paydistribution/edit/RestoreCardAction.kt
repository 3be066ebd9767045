package com.belsaro.ui.features.connection.paydistribution.edit

class RestoreCardAction(
    private val fragment: PayDistributionEditFragment,
    private val cardId: String,
) : () -> Unit {
    override fun invoke() {
        with(fragment.viewModel) {
            val index = allocations.indexOfFirst { it.id == cardId }
            if (index >= 0) {
                // Mirrors RemoveCardAction by clearing isRemoved at the same index, so the card
                // keeps its position.
                val removedCard = allocations.removeAt(index)
                removedCard.copy(
                    removalDetails = removedCard.removalDetails.copy(isRemoved = false)
                )
                    .let { allocations.add(index, it) }
                updateAllocationItems()
                emitSave()
            }
        }
        // Tracked even when no card matches cardId.
        fragment.trackEvent(EditItemType.CARD, EditActionType.RESTORE)
    }
}
