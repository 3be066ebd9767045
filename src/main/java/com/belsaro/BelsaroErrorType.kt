/*
 * Error categories a run can report, from invalid inputs and expired tokens to unsupported OS
 * versions and a generic fallback.
 */
package com.belsaro

/**
 * Values passed to BelsaroResultListener.onError.
 */
enum class BelsaroErrorType {
    INVALID_LINK_KEY,
    INVALID_USER_TOKEN,
    INVALID_PD_CONFIG,
    INVALID_LINK_ITEMS,
    UNSUPPORTED_ANDROID_VERSION,
    CALLBACK_UNDEFINED,
    CARD_ISSUER_UNAVAILABLE,
    EXPIRED_USER_TOKEN,
    GENERIC
}
