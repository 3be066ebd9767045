package com.belsaro.data.network.responses

import com.google.gson.annotations.SerializedName

/**
 * A suggested bank allocation with its display, removal and value details.
 */
internal data class SuggestedBankAllocation(
    @SerializedName("id")
    val id: String,
    @SerializedName("display_details")
    val displayDetails: SuggestedAllocationDisplayDetails,
    @SerializedName("removal_details")
    val removalDetails: SuggestedAllocationRemovalDetails,
    @SerializedName("value_details")
    val valueDetails: SuggestedAllocationValueDetails
)
