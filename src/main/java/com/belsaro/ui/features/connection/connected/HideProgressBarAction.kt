/*
 * A function object that hides the given progress bar when invoked, and does nothing if the bar is
 * null.
 */
package com.belsaro.ui.features.connection.connected

import android.view.View
import android.widget.ProgressBar

class HideProgressBarAction(
    private val progressBar: ProgressBar?
) : () -> Unit {
    override fun invoke() {
        progressBar?.visibility = View.GONE
    }
}
