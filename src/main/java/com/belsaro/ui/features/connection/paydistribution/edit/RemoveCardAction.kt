package com.belsaro.ui.features.connection.paydistribution.edit

class RemoveCardAction(
    private val fragment: PayDistributionEditFragment,
    private val cardId: String,
) : () -> Unit {
    override fun invoke() {
        fragment.view?.clearFocus()
        with(fragment.viewModel) {
            val index = allocations.indexOfFirst { it.id == cardId }
            if (index >= 0) {
                // The card is replaced at the same index with isRemoved set, not deleted, so
                // RestoreCardAction can bring it back in place.
                val removedCard = allocations.removeAt(index)
                removedCard.copy(
                    removalDetails = removedCard.removalDetails.copy(isRemoved = true)
                )
                    .let { allocations.add(index, it) }
                updateAllocationItems()
                emitSave()
            }
        }
        // Tracked even when no card matches cardId.
        fragment.trackEvent(EditItemType.CARD, EditActionType.REMOVE)
    }
}
