/*
 * Drives a loading circle's progress bar from 0 to 1000 over the given duration in milliseconds,
 * easing with a fast start, and keeps the running animator on the circle.
 */
package com.belsaro.ui.components.loader

import android.animation.ValueAnimator
import android.view.animation.PathInterpolator

internal class LoadingAnimationStarter(val circle: LoadingCircle, private val duration: Int): () -> Unit {

    companion object {
        private fun updateProgress(circle: LoadingCircle, animation: ValueAnimator) {
            val animatedValue = animation.animatedValue as Float
            // Truncates the float, so an animated 999.6 shows as progress 999.
            circle.binding.progressBarSolo.progress = animatedValue.toInt()
        }
    }

    override fun invoke() {
        val interpolator = PathInterpolator(0.01f, 0.99f, 0.14f, 1f)

        val animator = ValueAnimator.ofFloat(0f, 1000f)
            .apply {
                setDuration(duration.toLong())
                this.interpolator = interpolator
                addUpdateListener { updateProgress(circle, it) }
            }
        animator.start()
        // Assigned after start, replacing any earlier animator reference.
        circle.currentAnimator = animator
    }
}
