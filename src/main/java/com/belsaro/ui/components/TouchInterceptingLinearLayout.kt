/*
 * Lets the owner decide whether this layout takes touch events away from its children, using a
 * flag that is off by default.
 */
package com.belsaro.ui.components

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.LinearLayout

internal class TouchInterceptingLinearLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {

    var interceptingTouchEvents: Boolean = false

    /**
     * While the flag is true, every event is intercepted and children receive no further events of
     * that gesture.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return interceptingTouchEvents
    }
}
