/*
 * Data classes map a form template reply through Gson: the JSON schema is kept as an untyped
 * JsonElement tree, while the UI schema is bound to typed classes. UiSchema holds ordered groups
 * plus display options keyed by string, and the nested JsonSchema types describe a title, required
 * keys, properties and conditional dependencies.
 */
package com.belsaro.data.network.responses

import com.google.gson.annotations.SerializedName

data class FormTemplateResponse(
    @SerializedName("json_schema")
    val rawJsonSchema: com.google.gson.JsonElement,

    @SerializedName("ui_schema")
    val uiSchema: UiSchema,
) {
    /**
     * Typed shape of a schema whose properties are keyed by string; required and dependencies are
     * nullable, so a schema that omits those keys yields null for them.
     */
    data class JsonSchema(
        @SerializedName("title")
        val title: String,

        @SerializedName("required")
        val required: List<String>?,

        @SerializedName("properties")
        val properties: Map<String, Property>,

        @SerializedName("dependencies")
        val dependencies: Map<String, DependencyRule>?,
    ) {
        data class Property(
            @SerializedName("type")
            val type: String,

            @SerializedName("title")
            val title: String,

            @SerializedName("enum")
            val enum: List<String>?, // nullable

            @SerializedName("minItems")
            val minItems: Int?,

            @SerializedName("maxItems")
            val maxItems: Int?,
        )

        /**
         * A dependency rule lists alternatives under oneOf, each naming its own required keys and
         * extra properties; a null oneOf means the rule carried no alternatives.
         */
        data class DependencyRule(
            @SerializedName("oneOf")
            val oneOf: List<Dependency>?,
        )

        data class Dependency(
            @SerializedName("required")
            val required: List<String>?,

            @SerializedName("properties")
            val properties: Map<String, Property>,
        )
    }

    /**
     * Groups keep the list order given in the JSON, properties maps a string key to its display
     * options, and successTitle may be missing.
     */
    data class UiSchema(
        @SerializedName("groups")
        val groups: List<Group>,

        @SerializedName("properties")
        val properties: Map<String, PropertyUi>,

        @SerializedName("successTitle")
        val successTitle: String?,
    )

    data class PropertyUi(
        @SerializedName("ui:help")
        val uiHelp: String?,

        @SerializedName("enumImages")
        val enumImages: List<String>?,

        @SerializedName("shortTitle")
        val shortTitle: String?,

        @SerializedName("previewDescription")
        val previewDescription: String?,

        @SerializedName("previewImage")
        val previewImage: String?,

        @SerializedName("actionButtonLabel")
        val actionButtonLabel: String?,

        @SerializedName("description")
        val description: String?,

        @SerializedName("docAddAnotherButtonTitle")
        val docAddAnotherButtonTitle: String?,

        @SerializedName("docDoneButtonTitle")
        val docDoneButtonTitle: String?,

        @SerializedName("existingPlatformInfo")
        val existingPlatformInfo: FormExistingPayrollPlatform?,
    )

    /**
     * fields holds string keys in the order given; description and actionButtonTitle are optional.
     */
    data class Group(
        @SerializedName("title")
        val title: String,

        @SerializedName("description")
        val description: String?,

        @SerializedName("fields")
        val fields: List<String>,

        @SerializedName("actionButtonTitle")
        val actionButtonTitle: String?,
    )
}
