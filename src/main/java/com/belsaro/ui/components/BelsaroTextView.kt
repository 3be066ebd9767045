/*
 * TextView subclass whose every constructor adds the subpixel text flag to the existing paint
 * flags, so the flag is set whether the view is created in code or from XML.
 */
package com.belsaro.ui.components

import android.content.Context
import android.graphics.Paint
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

internal class BelsaroTextView : AppCompatTextView {

    constructor(context: Context) : super(context) {
        applyUnderline()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        applyUnderline()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        applyUnderline()
    }

    fun applyUnderline() {
        paintFlags = paintFlags or Paint.SUBPIXEL_TEXT_FLAG
    }
}
