/*
 * Gson-bound classes describe a list reply of connectable items, each with display text, disabled
 * state, hints, feature flags and a map of login fields. Every constructor parameter in
 * FormsListResponse and FormsListItem has a default, so Kotlin gives them a no-argument
 * constructor and a key absent from the JSON keeps its default, such as null or false.
 */
package com.belsaro.data.network.responses

import com.google.gson.annotations.SerializedName

class FormsListResponse(
    @SerializedName("results")
    val results: List<FormsListItem>? = null
) {
    /**
     * Both helper methods read only hasIntegration, so they always return opposite values: with
     * has_integration missing, hasIntegration stays false, isNotSupported returns true and
     * showsConnectedBadge returns false.
     */
    class FormsListItem(
        @SerializedName("id")
        val id: String? = null,

        @SerializedName("name")
        val name: String? = null,

        @SerializedName("long_name")
        val longName: String? = null,

        @SerializedName("logo_url")
        val logoUrl: String? = null,

        @SerializedName("is_grouping")
        val grouping: Boolean = false,

        @SerializedName("auth_requirements")
        val authRequirements: Map<String, AuthField>? = null,

        @SerializedName("is_disabled")
        val disabled: Boolean = false,

        @SerializedName("disabled_title")
        val disabledTitle: String? = null,

        @SerializedName("disabled_message")
        val disabledMessage: String? = null,

        @SerializedName("kind_label")
        val kindLabel: String? = null,

        @SerializedName("login_url")
        val loginUrl: String? = null,

        @SerializedName("custom_behavior")
        val customBehavior: String? = null,

        @SerializedName("features")
        val features: Features? = null,

        @SerializedName("hint_shown_in_search")
        val hintShownInSearch: Boolean = false,

        @SerializedName("hints")
        val hints: List<Hint>? = null,

        @SerializedName("alternate_link_item")
        val alternateLinkItem: String? = null,

        @SerializedName("grouping_description")
        val groupingDescription: String? = null,

        @SerializedName("has_integration")
        val hasIntegration: Boolean = false
    ) {
        /** A link item without an integration behind it cannot be connected through the SDK. */
        fun isNotSupported() = !hasIntegration

        /** Only a link item with an integration behind it shows the connected badge. */
        fun showsConnectedBadge() = hasIntegration

        // One login field: order is an Int defaulting to 0, values maps a key to a selectable
        // option, and showWhen maps a key to a list of strings.
        data class AuthField(
            @SerializedName("type")
            val type: FieldType? = null,

            @SerializedName("label")
            val label: String,

            @SerializedName("order")
            val order: Int = 0,

            @SerializedName("values")
            val values: Map<String, AuthFieldValue>? = null,

            @SerializedName("show_when")
            val showWhen: Map<String, List<String>>? = null,

            @SerializedName("item_type")
            val itemType: String,
        )

        // An option listed under an AuthField, with its own order that defaults to 0 and an
        // optional image string.
        class AuthFieldValue(
            @SerializedName("value")
            val value: String? = null,

            @SerializedName("order")
            val order: Int = 0,

            @SerializedName("image")
            val image: String? = null
        )

        // supported is a nullable Boolean, so it carries three states: true, false, or null when
        // the key is absent.
        class PayDistributionWrite(
            @SerializedName("supported")
            val supported: Boolean? = null
        )

        // Both timing values are nullable Ints named in seconds; an absent key leaves null rather
        // than 0.
        class Features(
            @SerializedName("pay_distribution_write")
            val payDistributionWrite: PayDistributionWrite? = null,

            @SerializedName("auth_eta_seconds")
            val authEtaSeconds: Int? = null,

            @SerializedName("auth_timeout_seconds")
            val authTimeoutSeconds: Int? = null
        )

        class Hint(
            @SerializedName("key_label")
            val keyLabel: String? = null,

            @SerializedName("connector_label")
            val connectorLabel: String? = null,

            @SerializedName("image_url")
            val imageUrl: String? = null
        )
    }
}
