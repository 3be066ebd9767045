/*
 * Helpers for numeric-equality and blank-string checks.
 */
package com.belsaro.common.extensions

import java.math.BigDecimal

fun String.equalsHundred(): Boolean {
    // Scale is ignored, so "100.00" matches; non-numeric input throws.
    return BigDecimal(this).compareTo(BigDecimal.valueOf(100)) == 0
}

fun String?.nullIfBlank(): String? {
    return this.takeUnless { this.isNullOrBlank() }
}
