package com.belsaro.ui.features.forms.model

/**
 * Marks a file id as Remote or Local, so the same id string from each source still compares
 * unequal.
 */
sealed class FormFileId {
    data class Remote(val id: String): FormFileId()
    data class Local(val id: String): FormFileId()
}
