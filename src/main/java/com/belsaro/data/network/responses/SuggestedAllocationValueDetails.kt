package com.belsaro.data.network.responses

import com.google.gson.annotations.SerializedName

/**
 * The value of a suggested bank allocation and its limits.
 */
internal data class SuggestedAllocationValueDetails(
    @SerializedName("value")
    val value: String?,
    @SerializedName("min_value")
    val minValue: String?,
    @SerializedName("max_value")
    val maxValue: String?,
    @SerializedName("is_remainder")
    val isRemainder: Boolean,
    @SerializedName("can_be_remainder")
    val canBeRemainder: Boolean,
    @SerializedName("must_be_remainder")
    val mustBeRemainder: Boolean,
    @SerializedName("can_be_edited")
    val canBeEdited: Boolean
)
