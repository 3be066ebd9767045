/*
 * Fades a shadow line in as content scrolls, driven by the view's scroll-change callback.
 * RecyclerViews and other views use different callback arguments. Both paths go through
 * updateShadowAlpha, which also stores the last value.
 */
package com.belsaro.ui.utils

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

internal class ShadowScrollListener(scrollView: View, val shadowLine: View) {

    private var scrollOffset: Int = 0

    init {
        if (scrollView is RecyclerView) {
            // For a RecyclerView, the callback's oldScrollY is added to the stored offset, so the
            // value accumulates across callbacks.
            scrollView.setOnScrollChangeListener { _, _, _, _, oldScrollY ->
                updateShadowAlpha(oldScrollY + scrollOffset)
            }
        } else {
            scrollView.setOnScrollChangeListener { _, _, scrollY, _, _ ->
                updateShadowAlpha(scrollY)
            }
        }
    }

    fun updateShadowAlpha(scrollY: Int) {
        scrollOffset = scrollY
        // Alpha is the absolute offset over 40, clamped to 0..1. Example: 20 gives 0.5, 80 gives
        // 1, and -20 also gives 0.5.
        shadowLine.alpha = max(min(abs(scrollY / SCROLL_DIMEN), 1.0), 0.0).toFloat()
    }

    companion object {
        private const val SCROLL_DIMEN = 40.0
    }
}
