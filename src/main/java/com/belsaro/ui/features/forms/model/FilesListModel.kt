package com.belsaro.ui.features.forms.model

/**
 * Titles, button labels and an optional item limit for the file list of one field id.
 */
data class FilesListModel(
    val fieldId: String,
    val title: String,
    val subtitle: String,
    val addFirstButtonTitle: String,
    val addAnotherButtonTitle: String?,
    val doneButtonTitle: String?,
    val maxItems: Int?,
)
