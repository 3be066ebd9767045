/*
 * Immutable value pairing an account identifier with a user identifier.
 */
package com.belsaro

data class FormData(
    val accountId: String,
    val userId: String
)
