/*
 * Turns on subpixel text positioning for an AppCompatEditText. Each of its three constructors ORs
 * Paint.SUBPIXEL_TEXT_FLAG into the view's paint flags.
 */
package com.belsaro.ui.components

import android.content.Context
import android.graphics.Paint
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

/**
 * An EditText that renders its text with subpixel positioning.
 */
class BelsaroEditText : AppCompatEditText {

    // <editor-fold desc="Life-cycle">

    constructor(context: Context) : super(context) {
        setStrikeThrough()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setStrikeThrough()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        setStrikeThrough()
    }

    // </editor-fold>

    // <editor-fold desc="Handlers">

    private fun setStrikeThrough() {
        // The OR keeps any flags already set and adds only SUBPIXEL_TEXT_FLAG, so calling it again
        // changes nothing.
        paintFlags = paintFlags or Paint.SUBPIXEL_TEXT_FLAG
    }

    // </editor-fold>
}
