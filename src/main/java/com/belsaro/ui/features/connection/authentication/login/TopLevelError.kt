/*
 * Pairs an error id with whether it blocks validity; the flag can change later.
 */
package com.belsaro.ui.features.connection.authentication.login

data class TopLevelError(
    val id: String,
    var isBlockingValidity: Boolean
)
