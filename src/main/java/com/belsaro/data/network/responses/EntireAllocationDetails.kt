/*
 * Describes one allocation: its id, its display label, and whether the server allows editing it.
 */
package com.belsaro.data.network.responses

import com.google.gson.annotations.SerializedName

data class EntireAllocationDetails(
    @SerializedName("id") val id: String,
    @SerializedName("entire_label") val entireLabel: String,
    @SerializedName("allow_editing") val allowEditing: Boolean
)
