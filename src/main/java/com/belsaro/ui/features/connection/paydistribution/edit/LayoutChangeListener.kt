/*
 * One-shot layout listener for the edit fragment. It compares the screen rectangles of the scroll
 * content and the info text. If they overlap or lie less than 25 pixels apart, it moves the info
 * text out of the bottom layout into the scrolling content and rewires the constraints of both
 * containers. fragment.layoutAdjusted records whether the move happened.
 */
package com.belsaro.ui.features.connection.paydistribution.edit

import android.view.View
import androidx.constraintlayout.widget.ConstraintSet
import com.belsaro.common.extensions.screenRect
import com.belsaro.databinding.ArgFragmentDataPartnerPaymentDistributionBankListBinding
import com.google.android.material.internal.ViewUtils
import kotlin.math.abs

internal class LayoutChangeListener(
    private val fragment: PayDistributionEditFragment,
    private val binding: ArgFragmentDataPartnerPaymentDistributionBankListBinding,
) : View.OnLayoutChangeListener {
    override fun onLayoutChange(
        v: View,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int,
    ) {
        // The listener detaches itself first, so the move runs at most once per registration.
        v.removeOnLayoutChangeListener(this)
        fragment.layoutAdjusted = false
        val headerRect = binding.scrollViewConstraintPD.screenRect()
        val infoRect = binding.textInfo.screenRect()
        // Screen pixels: a header bottom of 800 and an info top of 815 give 15, which is below 25,
        // so the text moves.
        val topDiff = abs(infoRect.top - headerRect.bottom)
        // The 20dp bottom padding is applied whether or not the move happens.
        binding.scrollViewConstraintPD.setPadding(
            0,
            0,
            0,
            ViewUtils.dpToPx(fragment.requireContext(), 20).toInt(),
        )
        // Move the info text into the scrolling content when it would overlap it
        val needsMove = topDiff < 25f || headerRect.bottom > infoRect.top
        if (needsMove) {
            fragment.layoutAdjusted = true

            // A view must leave its current parent before addView, otherwise Android throws
            // IllegalStateException.
            binding.bottomLayout.removeView(binding.textInfo)
            binding.scrollViewConstraintPD.addView(binding.textInfo)

            // In the bottom layout, the info text's bottom constraint is dropped and the scroll
            // container now ends at the top of the confirm button.
            ConstraintSet().apply {
                clone(binding.bottomLayout)
                clear(binding.textInfo.id, ConstraintSet.BOTTOM)
                connect(
                    binding.scrollContainer.id,
                    ConstraintSet.BOTTOM,
                    binding.pdsConfirm.id,
                    ConstraintSet.TOP,
                )
                applyTo(binding.bottomLayout)
            }

            // Inside the scrolling content, the info text is placed 24dp below the bank list.
            ConstraintSet().apply {
                clone(binding.scrollViewConstraintPD)
                connect(
                    binding.textInfo.id,
                    ConstraintSet.TOP,
                    binding.bankInputList.id,
                    ConstraintSet.BOTTOM,
                    ViewUtils.dpToPx(fragment.requireContext(), 24).toInt(),
                )
                applyTo(binding.scrollViewConstraintPD)
            }
        }
    }
}
