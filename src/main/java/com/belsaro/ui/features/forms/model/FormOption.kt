package com.belsaro.ui.features.forms.model

/**
 * One selectable value, optionally shown with an image URL string.
 */
data class FormOption(
    val value: String,
    val imageUrl: String?
)
