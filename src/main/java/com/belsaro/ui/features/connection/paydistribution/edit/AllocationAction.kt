package com.belsaro.ui.features.connection.paydistribution.edit

/**
 * What the edit screen reports through PICK_ALLOCATION_ACTION: the kind of row and the action taken.
 */
internal enum class AllocationDestination(val raw: String) {
    BANK_ACCOUNT("bank_account"),
    CARD("card")
}

internal enum class AllocationAction(val raw: String) {
    REMOVE("remove"),
    RESTORE("restore"),
    MARK_PRIMARY("mark_primary")
}
