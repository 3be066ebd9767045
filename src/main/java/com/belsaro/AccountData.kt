/*
 * Immutable value holding account, user and item identifiers.
 */
package com.belsaro

data class AccountData(
    val accountId: String,
    val userId: String,
    val itemId: String
)
