/*
 * Adds a clear icon to an EditText that shows only while the text is non-blank. The icon state is
 * refreshed after every edit and focus change. A touch listener treats touches in the right
 * padding strip as icon taps. A tap records an analytics event and clears the text; if the field
 * is unfocused, it also gains focus and the keyboard.
 */
package com.belsaro.common.extensions

import android.annotation.SuppressLint
import android.graphics.drawable.Drawable
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import com.belsaro.Belsaro
import com.belsaro.analytics.TrackEvents

internal fun EditText.setupClearButton(
    onFocusChange: ((View, Boolean) -> Unit)?,
    clearDrawable: Drawable
) {
    fun updateRightDrawable() {
        // Shows the clear icon only while the text is not blank
        setCompoundDrawables(
            null,
            null,
            if (text.isBlank()) null else clearDrawable,
            null
        )
    }

    updateRightDrawable()

    addTextChangedListener(TextWatcherAdapter { updateRightDrawable() })

    // This replaces any existing focus listener, so the caller's listener is passed in and
    // forwarded after the icon update.
    this.setOnFocusChangeListener { v, hasFocus ->
        updateRightDrawable()
        onFocusChange?.invoke(v, hasFocus)
    }

    onRightDrawableClicked {
        Belsaro.instance.segment?.trackEvent(TrackEvents.SEARCH_CLEARED)
        text.clear()

        // Hide the icon again
        setCompoundDrawables(
            null,
            null,
            null,
            null
        )

        // A focused field is only cleared; an unfocused one also gets focus, a click callback and
        // the keyboard.
        if (!hasFocus()) {
            requestFocus()

            callOnClick()

            showKeyboard()
        }
    }
}

@SuppressLint("ClickableViewAccessibility")
internal fun EditText.onRightDrawableClicked(onClicked: (EditText) -> Unit) {
    this.setOnTouchListener { v, event ->
        var hasConsumed = false

        if (v is EditText) {
            // With width 300 and totalPaddingRight 48, touches from x 252 onward count as icon
            // taps.
            if (event.x >= v.width - v.totalPaddingRight) {
                if (event.action == MotionEvent.ACTION_UP) {
                    onClicked(this)
                }
                // Every event in that strip is consumed, not only UP, so DOWN and MOVE never reach
                // the EditText.
                hasConsumed = true
            }
        }
        hasConsumed
    }
}
