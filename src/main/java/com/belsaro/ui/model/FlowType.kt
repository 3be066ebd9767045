/*
 * Enumerates flow types, each tied to a fixed string id; fromId maps an id back to its constant.
 */
package com.belsaro.ui.model

internal enum class FlowType(val id: String) {
    PAYROLL_PROVIDER_SELECTION_WITH_INCOME_SOURCE_FORM(
        "payroll_provider_selection_with_income_source_form"
    ),
    DOC_UPLOAD_FORM("doc_upload_form"),
    CALLBACK("callback"),
    INCOME_SOURCE_FORM("income_source_form"),
    PAYROLL_PROVIDER_SELECTION_WITH_DOC_UPLOAD_FORM(
        "payroll_provider_selection_with_doc_upload_form"
    );

    companion object {
        /**
         * Linear scan with an exact, case-sensitive match: "callback" gives CALLBACK, while
         * "Callback" or any unlisted id gives null.
         */
        fun fromId(id: String): FlowType? = values().find { it.id == id }
    }
}
