/*
 * Supplies the texts for an existing payroll platform form: title, subtitle, action button label
 * and string-to-string link item mappings.
 */
package com.belsaro.data.network.responses

import com.google.gson.annotations.SerializedName

data class FormExistingPayrollPlatform(
    @SerializedName("title") val title: String?,
    @SerializedName("subtitle") val subtitle: String?,
    @SerializedName("formActionButtonLabel") val formActionButtonLabel: String?,
    @SerializedName("linkItemMappings") val linkItemMappings: Map<String, String>?
)
