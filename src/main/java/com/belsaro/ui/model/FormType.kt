/*
 * Two form types keyed by string id; fromId returns null for unlisted ids.
 */
package com.belsaro.ui.model

internal enum class FormType(val id: String) {
    DOC_UPLOAD_FORM("doc_upload_form"), INCOME_SOURCE_FORM("income_source_form");

    companion object {
        fun fromId(id: String): FormType? = values().find { it.id == id }
    }
}
