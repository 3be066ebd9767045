/*
 * Runs the entrance step of the entire-allocation card. It sizes and overlaps the logos, moves
 * helperLogo into the avatar row, and anchors the card's texts below that row. It also fades or
 * slides the card, texts, dividers, avatar and footer. Every duration and delay drops to 0 when
 * animate is false, so the same call snaps views straight to their end state. The delayed
 * transition is begun after the constraint and size changes so that it can animate them, and
 * PayDistributionEntireAllocSuccessAnimator later continues from the state left here on the same
 * binding.
 */
package com.belsaro.ui.features.connection.paydistribution.review

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.res.Resources
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.updateLayoutParams
import androidx.transition.AutoTransition
import androidx.transition.TransitionManager
import com.belsaro.databinding.AccountDetailBinding
import com.belsaro.ui.features.intro.CubicBezierInterpolator
import com.belsaro.ui.utils.AnimationUtils

/** Handles the entrance animation for entire allocation pay distribution screens */
internal class PayDistributionEntireAllocEntranceAnimator(
    private val resources: Resources,
    private val binding: AccountDetailBinding
) {

    /**
     * Built on first access, inside animateEntrance, from the resources passed in; every offset
     * and size below comes from it.
     */
    private val dimens by lazy { InProgressDimens(resources) }

    fun animateEntrance(animate: Boolean) {
        val interpolator = CubicBezierInterpolator(0.25f, 0.1f, 0.25f, 1.0f)
        val linearInterpolator = LinearInterpolator()

        // INVISIBLE keeps helperLogo's space in layout, unlike the GONE the success animator sets
        // later.
        binding.helperLogo.visibility = View.INVISIBLE
        // Sizes are written straight into layoutParams, and the applyTo calls below request the
        // layout that picks them up; toInt truncates, so 47.8 becomes 47.
        listOf(binding.bankLogo, binding.issuerLogo).forEach {
            it.layoutParams.width = dimens.logoSize.toInt()
            it.layoutParams.height = dimens.logoSize.toInt()
        }

        binding.bankLogo.updateLayoutParams<ViewGroup.MarginLayoutParams> {
            marginStart = dimens.logosOverlap.toInt()
        }

        AnimationUtils.animateFloat(
            binding.cardLayout,
            View.TRANSLATION_Y,
            dimens.contentTopDelta,
            if (animate) 350 else 0,
            interpolator,
        )
        // Hint fades out while amount fades in, and both share the top anchor set below, so one
        // text replaces the other in place.
        AnimationUtils.animateFloat(
            binding.hintText,
            View.ALPHA,
            0f,
            if (animate) 250 else 0,
            linearInterpolator,
        )
        AnimationUtils.animateFloat(
            binding.amountText,
            View.ALPHA,
            1.0f,
            if (animate) 300 else 0,
            linearInterpolator,
            if (animate) 50 else 0,
        )

        // helperLogo must leave its current parent before addView, because a View that already has
        // a parent cannot be added to another; the clone happens after addView so the set includes
        // it.
        ConstraintSet().run {
            (binding.accountAvatars.parent as ConstraintLayout).removeView(binding.helperLogo)
            binding.accountAvatars.addView(binding.helperLogo)
            clone(binding.accountAvatars)
            connect(binding.issuerLogo.id, ConstraintSet.START, binding.helperLogo.id, ConstraintSet.END)
            applyTo(binding.accountAvatars)
        }

        ConstraintSet().run {
            clone(binding.cardLayout)
            // detailsLayout is placed under amountText here; the success animator later re-anchors
            // it under detailText.
            connect(binding.detailsLayout.id, ConstraintSet.TOP, binding.amountText.id, ConstraintSet.BOTTOM)
            // All three texts get the same top anchor below accountAvatars, so they overlap in one
            // slot and only their alpha decides which one shows.
            listOf(binding.hintText, binding.amountText, binding.detailText).forEach {
                connect(
                    it.id,
                    ConstraintSet.TOP,
                    binding.accountAvatars.id,
                    ConstraintSet.BOTTOM,
                    dimens.spacing.toInt()
                )
            }
            applyTo(binding.cardLayout)
        }

        // Dividers start shifted by their dot offsets and return to translation 0 while fading to
        // 0.1 alpha, staggered by 150, 200 and 250 ms delays.
        listOf(
            Triple(binding.dividerTop, dimens.dot0StartTop, 150L),
            Triple(binding.dividerMiddle, dimens.dot1StartTop, 200L),
            Triple(binding.dividerBottom, dimens.dot2StartTop, 250L),
        ).forEach { (divider, offset, delay) ->
            AnimatorSet().apply {
                // Two values give an explicit start, so each divider first jumps to its offset;
                // the single-value animators elsewhere start from the view's current value.
                play(ObjectAnimator.ofFloat(divider, View.TRANSLATION_Y, offset, 0f))
                play(ObjectAnimator.ofFloat(divider, View.ALPHA, 0.1f))
                startDelay = if (animate) delay else 0
                duration = if (animate) 350 else 0
                this.interpolator = interpolator
                start()
            }
        }

        // Avatar slides by arrowTopDelta and fades out; the success animator later brings it back
        // to translation 0 and alpha 1.
        AnimatorSet().apply {
            play(ObjectAnimator.ofFloat(binding.avatar, View.TRANSLATION_Y, dimens.arrowTopDelta))
            play(ObjectAnimator.ofFloat(binding.avatar, View.ALPHA, 0f))

            duration = if (animate) 250L else 0
            this.interpolator = interpolator

            start()
        }

        // dateText and continueButton shift by footerElementDelta and the button fades out; the
        // success animator later resets both.
        AnimatorSet().apply {
            play(ObjectAnimator.ofFloat(binding.dateText, View.TRANSLATION_Y, dimens.footerElementDelta))
            play(ObjectAnimator.ofFloat(binding.continueButton, View.TRANSLATION_Y, dimens.footerElementDelta))
            play(ObjectAnimator.ofFloat(binding.continueButton, View.ALPHA, 0f))

            duration = if (animate) 250L else 0
            this.interpolator = interpolator

            start()
        }

        // Begun before the next layout pass of the changes above, so cardLayout's children animate
        // from their old to their new bounds; when animate is false, the 0 duration applies them
        // at once.
        val transition = AutoTransition()
        transition.duration = if (animate) 350 else 0
        transition.interpolator = interpolator
        TransitionManager.beginDelayedTransition(binding.cardLayout, transition)
    }
}
