/*
 * Builds the "usually takes" caption from the view model's ETA and fades it into view, doing
 * nothing unless the ETA timer is enabled.
 */
package com.belsaro.ui.features.connection.connecting

import android.animation.ObjectAnimator
import android.view.View
import com.belsaro.R
import com.belsaro.common.extensions.resolveText
import com.belsaro.ui.global.models.UiText

internal class EtaTextUpdateAction(
    private val fragment: LinkItemConnectingFragment
) : () -> Unit {
    override fun invoke() {
        // The ETA caption is only shown for waits longer than 20 seconds
        if (fragment.viewModel.etaTimerEnabled && fragment.viewModel.etaMillis > 20 * 1000) {
            val captionView = fragment.binding.textTertiary
            val context = fragment.requireContext()
            // Integer division drops the milliseconds, so an etaMillis of 95000 gives 95 seconds,
            // shown as minutes "1" and seconds "35".
            val totalSecs = fragment.viewModel.etaMillis / 1000
            val minsText = (totalSecs / 60).toString()
            val secsText = (totalSecs % 60).toString()
            // A wait under a minute, such as 45000 ms, gives minutes "0", so the seconds-only text
            // is used.
            val style = if (minsText == "0") {
                UiText.Resource(R.string.arg_eta_seconds, listOf(secsText))
            } else {
                UiText.Resource(R.string.arg_eta_minutes, listOf(minsText, secsText))
            }
            captionView.text = fragment.getString(
                R.string.arg_eta_usually,
                context.resolveText(style)
            )
            // Animates alpha from its current value up to 1 over 300 ms.
            ObjectAnimator.ofFloat(captionView, View.ALPHA, 1f).apply {
                duration = 300
                startDelay = 0
            }.start()
        }
    }
}
