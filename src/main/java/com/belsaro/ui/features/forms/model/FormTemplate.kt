package com.belsaro.ui.features.forms.model

import com.belsaro.data.network.responses.FormTemplateResponse
import com.google.gson.JsonElement

/**
 * Keeps a form's typed JSON schema together with the same schema as a raw Gson tree, plus its UI
 * schema.
 */
data class FormTemplate(
    val jsonSchema: FormTemplateResponse.JsonSchema,
    val rawJsonSchema: JsonElement,
    val uiSchema: FormTemplateResponse.UiSchema
)
