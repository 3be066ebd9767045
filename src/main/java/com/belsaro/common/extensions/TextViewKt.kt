package com.belsaro.common.extensions

import android.content.Context
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.Log
import android.view.View
import android.widget.TextView
import com.belsaro.ui.global.models.UiText

fun TextView.setUiText(context: Context, value: UiText) {
    text = context.resolveText(value)
}

/**
 * @param [text] full text to be set, properly translated and formatted
 * @param [parts] List of pairs, the first string is the clickable part, with the onClick called in the second value of the pair
 */
fun TextView.setClickableParts(text: String, parts: List<Pair<String, () -> Unit>>) {
    val spannableString = SpannableString(text)

    parts.forEach { pair ->
        val start = text.indexOf(pair.first)
        val end = start + pair.first.length
        try {
            spannableString.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    pair.second()
                }
            }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        } catch (e: IndexOutOfBoundsException) {
            Log.e("Spannable String", e.message ?: "")
        }
    }
    // ClickableSpan clicks only arrive with LinkMovementMethod, and the transparent highlight
    // hides the tap colour.
    movementMethod = LinkMovementMethod.getInstance()
    highlightColor = Color.TRANSPARENT
    this.text = spannableString
}
