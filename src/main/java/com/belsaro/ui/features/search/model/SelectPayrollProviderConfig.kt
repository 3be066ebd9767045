package com.belsaro.ui.features.search.model

import java.io.Serializable

/**
 * [formName] - The name of the form
 * [isDocUpload] - Whether or not a file will be uploaded
 * [scannerlessEmployerId] - The ID of the Scannerless Employer, if any
 * [isFormButtonTextStatic] - Whether the form button text is static
 */
data class SelectPayrollProviderConfig(
    val formName: String,
    val isDocUpload: Boolean,
    val templateId: String,
    val scannerlessEmployerId: String?,
    val isFormButtonTextStatic: Boolean
) : Serializable
