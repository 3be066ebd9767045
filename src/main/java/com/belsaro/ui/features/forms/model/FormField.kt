/*
 * Editable state of one form field: value, error text and attached files can be reassigned, while
 * titles, options and item bounds stay fixed.
 */
package com.belsaro.ui.features.forms.model

data class FormField(
    var value: String,
    var error: String?,

    val title: String,
    val shortTitle: String?,
    val help: String?,
    val options: List<FormOption>,

    val fileUploadUi: FileUploadUiSchema?,
    var files: MutableList<FormFile>,

    val minItems: Int,
    val maxItems: Int?
) {
    fun hasFileUploadUi(): Boolean = fileUploadUi != null
    fun hasOptions(): Boolean = options.isNotEmpty()
}
