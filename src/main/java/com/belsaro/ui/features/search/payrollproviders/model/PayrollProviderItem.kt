/*
 * Holds one payroll provider's id, title and optional logo URL.
 */
package com.belsaro.ui.features.search.payrollproviders.model

internal data class PayrollProviderItem(
    val id: String,
    val title: String,
    val logoUrl: String?
)
