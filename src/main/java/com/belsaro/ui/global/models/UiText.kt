/*
 * Represents display text as either a string resource id with format arguments, empty by default,
 * or a raw string.
 */
package com.belsaro.ui.global.models

import androidx.annotation.StringRes

sealed class UiText {
    data class Resource(
        @StringRes val resId: Int,
        val args: List<Any> = emptyList()
    ) : UiText()

    data class Text(
        val raw: String
    ) : UiText()
}
