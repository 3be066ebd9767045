package com.belsaro.ui.model

/**
 * Model of consent data.
 */
internal data class Consent(
    var _auth: String,
    var _docUpload: String,
    val termsUrl: String,
    val termsLabel: String,
    val privacyNoticeUrl: String,
    val privacyNoticeLabel: String,
    val disclaimersUrl: String,
    val disclaimersLabel: String
)
