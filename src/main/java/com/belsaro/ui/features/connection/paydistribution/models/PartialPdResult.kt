package com.belsaro.ui.features.connection.paydistribution.models

/**
 * Defines the result codes for partial pay distribution
 */
sealed class PartialPdResult {
    // user held a non-100% pay distribution
    data class PartialPd(val code: String) : PartialPdResult()
}
