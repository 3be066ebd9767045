/*
 * Starts a one-shot float ObjectAnimator that moves a typed property to the given end value, so
 * callers need not build and configure the animator themselves.
 */
package com.belsaro.ui.utils

import android.animation.ObjectAnimator
import android.util.Property
import android.view.animation.Interpolator

internal object AnimationUtils {
    fun <T> animateFloat(
        obj: T,
        property: Property<T, Float>,
        value: Float,
        duration: Long,
        interpolator: Interpolator? = null,
        startDelay: Long = 0
    ) {
        val animation = ObjectAnimator.ofFloat(obj, property, value)
        animation.duration = duration
        // With no interpolator given, the animator keeps its default one.
        if (interpolator != null) {
            animation.interpolator = interpolator
        }
        animation.startDelay = startDelay
        animation.start()
    }
}
