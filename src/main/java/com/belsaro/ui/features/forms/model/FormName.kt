package com.belsaro.ui.features.forms.model

/**
 * A name paired with an optional label; it is a plain class, so instances compare by identity.
 */
class FormName(
    val name: String,
    val label: String?
)
