/*
 * Describes a failure reported to a link session, pairing a fixed category with a message and
 * optional extra details.
 */
package com.belsaro

/**
 * errorDetails is null unless the reporter supplies it.
 */
data class LinkError(val errorType: Type, val errorMessage: String, val errorDetails: String? = null) {

    enum class Type {
        @Deprecated("No longer supported")
        INVALID_LINK_KEY,
        INVALID_USER_TOKEN,
        INVALID_DDS_CONFIG,
        INVALID_ITEMS,
        INVALID_ACCOUNT_ID,
        CALLBACK_UNDEFINED,
        @Deprecated("No longer supported")
        CARD_ISSUER_UNAVAILABLE,
        EXPIRED_USER_TOKEN,
        DDS_NOT_SUPPORTED,
        INCOMPATIBLE_DDS_CONFIG,
        @Deprecated("No longer supported")
        GIG_ITEMS_NOT_SUPPORTED,
        @Deprecated("No longer supported")
        BENEFITS_ITEMS_NOT_SUPPORTED,
        EXCLUDED_ITEM,
        GENERIC;
    }

}
