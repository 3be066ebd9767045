package com.belsaro.data.network.responses

import com.google.gson.annotations.SerializedName

/**
 * List of suggested card allocations.
 */
internal data class SuggestedCardAllocations(
    @SerializedName("max_allocations")
    val maxAllocations: Int,
    @SerializedName("allocations")
    val allocations: List<SuggestedCardAllocation>,
    @SerializedName("entire_allocation_details")
    val entireAllocationDetails: EntireAllocationDetails?,
    @SerializedName("is_entire")
    val isEntire: Boolean
)
