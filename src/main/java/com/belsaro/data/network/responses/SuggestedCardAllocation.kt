package com.belsaro.data.network.responses

import com.google.gson.annotations.SerializedName

/**
 * A suggested card allocation with its display and removal details.
 */
internal data class SuggestedCardAllocation(
    @SerializedName("id")
    val id: String,
    @SerializedName("display_details")
    val displayDetails: SuggestedAllocationDisplayDetails,
    @SerializedName("removal_details")
    val removalDetails: SuggestedAllocationRemovalDetails
)
