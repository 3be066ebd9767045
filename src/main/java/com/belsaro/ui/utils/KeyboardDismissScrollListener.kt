/*
 * Closes the soft keyboard and removes focus from the search field as soon as the user starts
 * dragging a RecyclerView. Flings and idle states change nothing.
 */
package com.belsaro.ui.utils

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.belsaro.common.extensions.hideKeyboard
import com.belsaro.ui.components.BelsaroEditText

internal class KeyboardDismissScrollListener(
    private val header: View?, private val searchEditText: BelsaroEditText
) : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
            // With a null header the keyboard is not hidden through it, but search focus is still
            // cleared.
            header?.apply { hideKeyboard() }
            searchEditText.apply {
                if (isFocused) {
                    clearFocus()
                }
            }
        }
    }
}
