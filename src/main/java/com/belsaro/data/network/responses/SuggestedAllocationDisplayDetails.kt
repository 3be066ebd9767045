package com.belsaro.data.network.responses

import com.google.gson.annotations.SerializedName

/**
 * Display information of a suggested allocation.
 */
internal data class SuggestedAllocationDisplayDetails(
    @SerializedName("destination_label")
    val destinationLabel: String?,
    @SerializedName("destination_number")
    val destinationNumber: String?,
    @SerializedName("method")
    val method: String?,
    @SerializedName("is_client")
    val isClient: Boolean,
    @SerializedName("is_new")
    val isNew: Boolean,
    @SerializedName("units")
    val units: String?
)
