package com.belsaro.data.network.responses

import com.google.gson.annotations.SerializedName

/**
 * List of suggested bank allocations.
 */
internal data class SuggestedBankAllocations(
    @SerializedName("max_allocations")
    val maxAllocations: Int,
    @SerializedName("is_entire")
    val isEntire: Boolean,
    @SerializedName("entire_allocation_details")
    val entireAllocationDetails: EntireAllocationDetails?,
    @SerializedName("allocations")
    val allocations: List<SuggestedBankAllocation>,
    @SerializedName("precision")
    val precision: String
)
