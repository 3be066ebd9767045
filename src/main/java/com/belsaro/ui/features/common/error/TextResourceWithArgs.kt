/*
 * Pairs a string resource id with its format arguments, which are empty by default.
 */
package com.belsaro.ui.features.common.error

data class TextResourceWithArgs(
    val resourceId: Int,
    val args: List<Any> = emptyList()
)
