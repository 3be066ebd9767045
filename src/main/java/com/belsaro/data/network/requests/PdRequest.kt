package com.belsaro.data.network.requests

import com.google.gson.annotations.SerializedName

/**
 * Gson body that nests a PdConfig under pay_distribution_update. The config names a
 * pay_distribution_config and may carry a list of BankAllocation entries, each with id, type and
 * value strings, and a list of Card entries holding just an id. toString prints only the pdConfig
 * field.
 */
data class PdRequest(
    @SerializedName("pay_distribution_update")
    val pdConfig: PdConfig
) {
    override fun toString(): String {
        return "PdRequest(pdConfig=$pdConfig)"
    }

    data class Card(
        @SerializedName("id")
        val id: String
    )

    data class BankAllocation(
        @SerializedName("id")
        val id: String,

        @SerializedName("type")
        val type: String,

        @SerializedName("value")
        val value: String
    )

    data class PdConfig(
        @SerializedName("pay_distribution_config")
        val payDistributionConfig: String,

        @SerializedName("allocations")
        val allocations: List<BankAllocation>?,

        @SerializedName("cards")
        val cards: List<Card>?
    )
}
