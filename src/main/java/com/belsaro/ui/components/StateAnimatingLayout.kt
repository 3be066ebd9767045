/*
 * Subclasses supply colour resolution, animator creation and how values and colours are applied.
 * Inflation and `setEnabled` set the resolved colour at once. `setPressed` animates between the
 * unpressed and pressed colours. If a press animation is still running when the state flips back,
 * `refreshState` cancels it. It then starts the new one part way through, so the colour carries on
 * from where it was.
 */
package com.belsaro.ui.components

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import androidx.annotation.ColorRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.belsaro.R
import com.google.android.material.animation.ArgbEvaluatorCompat

/**
 * A base class used to provide state-based animations when the
 * specified dependencies change.
 */
internal abstract class StateAnimatingLayout<ResourceId, ValueType> @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * The current press animation, kept so it can be cancelled and its play time read on the next
     * state change.
     */
    private var animator: ValueAnimator? = null

    private val pressStateChangeAnimationDuration: Long by lazy {
        resources.getInteger(R.integer.arg_button_state_change_animation_duration).toLong()
    }

    /**
     * Resolves both colour resources to ARGB ints and interpolates them with
     * `ArgbEvaluatorCompat`.
     */
    fun createColorAnimator(@ColorRes start: Int, @ColorRes end: Int): ValueAnimator {
        return ValueAnimator.ofObject(
            ArgbEvaluatorCompat(),
            ContextCompat.getColor(context, start),
            ContextCompat.getColor(context, end)
        )
    }

    abstract fun applyValue(value: ValueType)

    abstract fun resolveColor(isDisabled: Boolean, isPressed: Boolean): ResourceId

    abstract fun createAnimator(fromColor: ResourceId, toColor: ResourceId): ValueAnimator

    abstract fun setColor(color: ResourceId)

    /**
     * Applies the initial colour only after the children have been inflated.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        refreshState(animate = false)
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        refreshState(animate = false)
    }

    override fun setPressed(pressed: Boolean) {
        super.setPressed(pressed)
        refreshState(animate = true)
    }

    /**
     * Example: with a duration of 200ms and a reversal at 50ms, the new animation starts at 150ms.
     * The old one was 25% of the way from A to B, so B to A resumes 25% away from A.
     */
    open fun refreshState(animate: Boolean) {
        val cachedPlayTime = animator
            ?.takeIf { it.isRunning }
            ?.currentPlayTime

        // Cancels any running animator so its update listener stops applying values before a new
        // colour is set.
        animator?.cancel()

        if (!animate) {
            // Resolves with `isPressed = false` whatever the actual pressed state, so a
            // non-animated refresh shows the unpressed colour.
            setColor(resolveColor(isDisabled = !isEnabled, isPressed = false))
        } else {
            val startOffset = cachedPlayTime
                ?.let { pressStateChangeAnimationDuration - it }
                ?: 0L

            animatePressState(startOffset)
        }
    }

    fun animatePressState(startOffset: Long) {
        // Always animates as enabled, from the colour of the opposite press state to the colour of
        // the current one.
        val fromColor = resolveColor(isDisabled = false, isPressed = !isPressed)
        val toColor = resolveColor(isDisabled = false, isPressed = isPressed)
        animator = createAnimator(fromColor, toColor).apply {
            duration = pressStateChangeAnimationDuration
            currentPlayTime = startOffset
            // Casts each animated value to `ValueType`, so `createAnimator` must produce values of
            // that type.
            addUpdateListener { applyValue(it.animatedValue as ValueType) }
            start()
        }
    }
}
