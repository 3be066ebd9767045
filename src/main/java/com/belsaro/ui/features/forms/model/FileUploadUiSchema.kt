/*
 * Preview text, image reference and button labels for a file upload prompt; the last three texts
 * may be null.
 */
package com.belsaro.ui.features.forms.model

data class FileUploadUiSchema(
    val previewDescription: String,
    val previewImage: String,
    val actionButtonLabel: String,

    val description: String?,
    val docAddAnotherButtonTitle: String?,
    val docDoneButtonTitle: String?
)
