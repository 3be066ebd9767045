/*
 * Runs the final step of the entire-allocation card on the binding the entrance animator prepared.
 * issuerLogo slides and fades out as successLogo fades in, and issuerLogo and helperLogo are then
 * removed from accountAvatars. detailText replaces amountText under the avatar row, the dividers
 * drop and fade away, and the avatar returns with an icon picked by success. The success flag also
 * decides whether dateText fades in or out and whether noteText appears with the continue button
 * after 700 ms. Durations here are fixed, and the closing AutoTransition animates the constraint
 * changes applied before it.
 */
package com.belsaro.ui.features.connection.paydistribution.review

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.res.Resources
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.constraintlayout.widget.ConstraintSet
import androidx.transition.AutoTransition
import androidx.transition.TransitionManager
import com.belsaro.R
import com.belsaro.databinding.AccountDetailBinding
import com.belsaro.ui.features.intro.CubicBezierInterpolator
import com.belsaro.ui.utils.AnimationUtils

/** Handles the success animation for entire allocation pay distribution screens */
internal class PayDistributionEntireAllocSuccessAnimator(
    private val resources: Resources,
    private val binding: AccountDetailBinding,
    private val success: Boolean,
    val padding: Int
) {

    /**
     * Created on first use. DefaultAllocationDimens receives this animator as well as resources.
     */
    private val dimens by lazy { DefaultAllocationDimens(resources, this) }

    fun animateSuccess() {
        val interpolator = CubicBezierInterpolator(0.25f, 0.1f, 0.25f, 1f)
        val linearInterpolator = LinearInterpolator()

        // In ConstraintLayout a GONE view resolves to a point, so issuerLogo, chained to
        // helperLogo's end, no longer sits after helperLogo's width.
        binding.helperLogo.visibility = View.GONE
        // Reads detailsLayout's laid-out width, which is 0 if it has not been measured yet.
        binding.footerDivider.layoutParams.width = binding.detailsLayout.width

        // The 700 passed last lines up with the 700 ms start delay of the continue-button fade
        // further down.
        AnimationUtils.animateFloat(
            binding.skipButton,
            View.ALPHA,
            1f,
            250,
            interpolator,
            700,
        )

        // The animated value itself is never read; each frame of this 400 ms animator just calls
        // updateLogoLayout.
        val widthAnimator = ValueAnimator.ofInt(dimens.logoSize.toInt()).setDuration(400)
        widthAnimator.addUpdateListener { updateLogoLayout(it) }

        AnimatorSet()
            .apply {
                val constraintSet = ConstraintSet()

                binding.successLogo.visibility = View.VISIBLE
                // A start padding of startOffset shifts the avatar row, whose bankLogo is pinned
                // to the row's start in updateLogoLayout.
                binding.accountAvatars.setPadding(
                    dimens.startOffset.toInt(),
                    0,
                    0,
                    0
                )

                play(ObjectAnimator.ofFloat(binding.issuerLogo, View.ALPHA, 0f))
                // issuerLogo drifts 60 px to the right while fading out.
                play(ObjectAnimator.ofFloat(binding.issuerLogo, View.TRANSLATION_X, 60f))
                play(ObjectAnimator.ofFloat(binding.successLogo, View.ALPHA, 1f))
                play(widthAnimator)

                duration = 400
                this.interpolator = interpolator

                // The listener is added after start(); onAnimationEnd still fires because the 400
                // ms set is still running.
                start()
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {}
                    override fun onAnimationCancel(animation: Animator) {}
                    override fun onAnimationRepeat(animation: Animator) {}
                    override fun onAnimationEnd(animation: Animator) {
                        // helperLogo is the view the entrance animator moved into this row; both
                        // are removed only once the fade has finished.
                        binding.accountAvatars.removeView(binding.issuerLogo)
                        binding.accountAvatars.removeView(binding.helperLogo)
                    }
                })
            }

        AnimationUtils.animateFloat(
            binding.cardLayout,
            View.TRANSLATION_Y,
            dimens.smallSpacing,
            350,
            interpolator,
        )

        AnimationUtils.animateFloat(
            binding.amountText,
            View.ALPHA,
            0f,
            250,
            linearInterpolator,
        )

        AnimationUtils.animateFloat(
            binding.detailText,
            View.ALPHA,
            1f,
            350,
            linearInterpolator,
            50,
        )

        ConstraintSet().run {
            clone(binding.cardLayout)

            // Replaces the entrance's anchor under amountText, since amountText fades out here and
            // detailText fades in.
            connect(binding.detailsLayout.id, ConstraintSet.TOP, binding.detailText.id, ConstraintSet.BOTTOM)

            // Uses the same shared slot as the entrance, but spaced by largeSpacing instead of
            // spacing.
            listOf(binding.hintText, binding.amountText, binding.detailText).forEach {
                connect(
                    it.id,
                    ConstraintSet.TOP,
                    binding.accountAvatars.id,
                    ConstraintSet.BOTTOM,
                    dimens.largeSpacing.toInt()
                )
            }

            applyTo(binding.cardLayout)
        }

        listOf(
            binding.dividerTop,
            binding.dividerMiddle,
            binding.dividerBottom
        ).forEach { divider ->
            AnimatorSet().apply {
                // Dividers move from 0 to 10 px and fade fully out, all at once with no stagger.
                play(ObjectAnimator.ofFloat(divider, View.TRANSLATION_Y, 0f, 10f))
                play(ObjectAnimator.ofFloat(divider, View.ALPHA, 0f))
                duration = 250
                this.interpolator = interpolator

                start()
            }
        }

        AnimatorSet().apply {
            binding.avatar.setImageResource(
                if (success) {
                    R.drawable.arg_ic_card_success
                } else {
                    R.drawable.arg_ic_white_arrow_right
                }
            )

            play(ObjectAnimator.ofFloat(binding.avatar, View.TRANSLATION_Y, 0f))
            play(ObjectAnimator.ofFloat(binding.avatar, View.ALPHA, 1f))

            duration = 250
            this.interpolator = interpolator

            start()
        }

        AnimatorSet().apply {
            // On success, dateText settles at translation 1 and fades in; otherwise it only fades
            // out and keeps the entrance's offset.
            if (success) {
                play(ObjectAnimator.ofFloat(binding.dateText, View.TRANSLATION_Y, 1f))
                play(ObjectAnimator.ofFloat(binding.dateText, View.ALPHA, 1f))
            } else {
                play(ObjectAnimator.ofFloat(binding.dateText, View.ALPHA, 0f))
            }

            duration = 250
            this.interpolator = interpolator

            start()
        }

        // A 1 ms animation snaps continueButton back from the entrance's footerElementDelta to
        // translation 1, ahead of the delayed fade below.
        ObjectAnimator.ofFloat(binding.continueButton, View.TRANSLATION_Y, 1f).apply {
            duration = 1
            this.interpolator = interpolator
            setStartDelay(0)
            start()
        }

        AnimatorSet().apply {
            // noteText is faded in only on failure, together with the button, after the 700 ms
            // delay.
            if (!success) play(ObjectAnimator.ofFloat(binding.noteText, View.ALPHA, 1f))
            play(ObjectAnimator.ofFloat(binding.continueButton, View.ALPHA, 1f))
            setStartDelay(700)
            duration = 250
            this.interpolator = interpolator

            start()
        }

        // Begun after applyTo on cardLayout, so the new text anchors animate over 350 ms.
        val transition = AutoTransition()
        transition.duration = 350
        transition.interpolator = interpolator
        TransitionManager.beginDelayedTransition(binding.cardLayout, transition)
    }

    /**
     * Re-clones accountAvatars on every frame, drops bankLogo's start link and pins it to the
     * row's start. It then resets bankLogo and successLogo to the fixed logoSize and requests
     * layout.
     */
    private fun updateLogoLayout(animator: ValueAnimator) {
        val constraintSet = ConstraintSet()

        constraintSet.clone(binding.accountAvatars)
        constraintSet.clear(binding.bankLogo.id, ConstraintSet.START)
        constraintSet.connect(binding.bankLogo.id, ConstraintSet.START, binding.accountAvatars.id, ConstraintSet.START)
        constraintSet.applyTo(binding.accountAvatars)

        listOf(binding.bankLogo, binding.successLogo).forEach {
            it.layoutParams.width = dimens.logoSize.toInt()
            it.layoutParams.height = dimens.logoSize.toInt()
            it.requestLayout()
        }
    }
}
