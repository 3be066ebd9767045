/*
 * Turns a UiText into a plain String, formatting resource strings with their arguments.
 */
package com.belsaro.common.extensions

import android.content.Context
import com.belsaro.ui.global.models.UiText

fun Context.resolveText(value: UiText): String {
    return when (value) {
        is UiText.Resource -> getString(value.resId, *value.args.toTypedArray())
        is UiText.Text -> value.raw
    }
}
