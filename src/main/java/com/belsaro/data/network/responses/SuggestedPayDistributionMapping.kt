package com.belsaro.data.network.responses

import com.google.gson.annotations.SerializedName

/**
 * Suggested card, amount and percent allocations of a pay distribution.
 */
internal data class SuggestedPayDistributionMapping(
    @SerializedName("suggested_card_allocations")
    val suggestedCardAllocations: SuggestedCardAllocations?,
    @SerializedName("suggested_amount_allocations")
    val suggestedAmountAllocations: SuggestedBankAllocations?,
    @SerializedName("suggested_percent_allocations")
    val suggestedPercentAllocations: SuggestedBankAllocations?
) {
    // Amount allocations take precedence over percent allocations.
    fun getAllocations(): SuggestedBankAllocations? {
        // Falls back only when amount allocations is null, so an empty amount list still wins;
        // returns null when neither is present.
        return suggestedAmountAllocations ?: suggestedPercentAllocations
    }
}
