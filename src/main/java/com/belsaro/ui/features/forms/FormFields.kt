/*
 * Turns one JSON-schema property into a FormField, using its UI hints and any value already held
 * under the same key, and builds the message shown for a field's validation error. buildFormField
 * returns null for property types other than "string" and "array", and only "array" properties get
 * a file-upload UI schema. getValidationMessage picks its wording from the options, upload UI and
 * minItems that buildFormField filled in.
 */
package com.belsaro.ui.features.forms

import com.belsaro.data.network.responses.FormTemplateResponse.JsonSchema.Property as JsonSchemaProperty
import com.belsaro.data.network.responses.FormTemplateResponse.PropertyUi
import com.belsaro.ui.features.forms.model.FileUploadUiSchema
import com.belsaro.ui.features.forms.model.FormField
import com.belsaro.ui.features.forms.model.FormOption

internal fun buildFormField(entry: Map.Entry<String, JsonSchemaProperty>,
                            valuesMap: Map<String, FormField>,
                            previewsUiMap: Map<String, PropertyUi>,): FormField? {
    val type = entry.value.type?.takeIf { it in listOf("string", "array") }
    return type?.let {
        val defaultUi = previewsUiMap[entry.key]
        val imagesList = defaultUi?.enumImages ?: emptyList()
        val list = entry.value.enum ?: emptyList()
        // Enum values and enumImages are paired by index: with enum [a, b, c] and one image, only
        // a gets an image URL, and b and c get null.
        val options = list.mapIndexed { i, value ->
            FormOption(value = value,
                imageUrl = if (imagesList.size > i) imagesList[i] else null)
        }
        // Carries over the value, error and attached files already held for this key, so a rebuilt
        // field keeps what the user entered.
        val value = valuesMap[entry.key]
        val formUiSchema = if (entry.value.type == "array") FileUploadUiSchema(defaultUi?.previewDescription
            ?: "",
            defaultUi?.previewImage ?: "",
            defaultUi?.actionButtonLabel ?: "",
            defaultUi?.description,
            defaultUi?.docAddAnotherButtonTitle,
            defaultUi?.docDoneButtonTitle,) else null
        FormField(value = value?.value ?: "",
            error = value?.error,
            title = entry.value.title,
            shortTitle = defaultUi?.shortTitle,
            help = defaultUi?.uiHelp,
            options = options,
            fileUploadUi = formUiSchema,
            files = value?.files ?: ArrayList(),
            minItems = entry.value.minItems ?: 0,
            maxItems = entry.value.maxItems,)
    }
}

internal fun getValidationMessage(error: ValidationError, formField: FormField): String {
    val alternative = when (error) {
        is ValidationError.Required -> {
            if (!formField.hasFileUploadUi() && !formField.hasOptions()) "Please enter your ${(formField.shortTitle ?: "").lowercase()}" else if (formField.hasOptions()) "Please choose a ${(formField.shortTitle ?: "").lowercase()}" else null
        }

        else -> {
            // A minItems of 1 gives "at least 1 document", and a minItems of 3 gives "at least 3
            // documents".
            if (formField.hasFileUploadUi()) "Please upload at least ${if (1 == formField.minItems) 1 else formField.minItems} document${if (1 == formField.minItems) "" else "s"}" else null
        }
    }
    // Falls back to this text for a Required error on a file-upload field that has no options, and
    // for any other error on a field without upload UI.
    return alternative ?: "This field is required"
}

val LINK_ITEM_TYPES = listOf("form_link_item", "doc_upload_link_item")
