/*
 * Pairs a search key string with a java.sql.Timestamp value.
 */
package com.belsaro.ui.global.models

import java.sql.Timestamp

internal data class TrackedSearchQuery(
    val key: String,
    val timestamp: Timestamp
)
