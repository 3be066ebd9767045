package com.belsaro.ui.features.forms.model

import java.math.BigDecimal

/**
 * One uploaded document under a form id, with its size as a BigDecimal and its date as a string.
 */
data class UploadedDocumentEntry(
    val formId: String,
    val id: String,
    val name: String,
    val size: BigDecimal,
    val date: String
)
