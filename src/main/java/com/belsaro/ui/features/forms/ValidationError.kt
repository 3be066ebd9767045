/*
 * Field validation failures: a missing required value, or a min or max length or item-count limit.
 */
package com.belsaro.ui.features.forms

sealed class ValidationError {

    object Required : ValidationError()

    data class LengthConstraint(val maximum: Boolean, val limit: Int) : ValidationError()

    data class ItemCountConstraint(val maximum: Boolean, val limit: Int) : ValidationError()
}
