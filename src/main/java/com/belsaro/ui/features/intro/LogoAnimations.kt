/*
 * Builds the intro logo animators: a translation that moves one view onto another view's screen
 * position, and a size animation. The translation targets are fixed when createTransitionAnimator
 * runs, computed from the views' current screen locations and widths. Both views therefore need
 * their final layout before that call. FAST_OUT_SLOW_IN supplies a shared Bézier easing curve.
 */
package com.belsaro.ui.features.intro

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.graphics.Point
import android.view.View
import com.belsaro.common.extensions.locationOnScreen

internal object LogoAnimations {

    val FAST_OUT_SLOW_IN = CubicBezierInterpolator(0.25f, 0.1f, 0.3f, 1f)

    fun createTransitionAnimator(srcView: View, dstView: View): ObjectAnimator {
        // Half the width difference centres srcView inside dstView; for example, widths 100 and 60
        // give 20. The same value is used for both axes, so the views are treated as square.
        val halfDifference: Int = (dstView.width - srcView.width) / 2
        val dstViewLocation: Point = dstView.locationOnScreen()
        val srcViewLocation: Point = srcView.locationOnScreen()
        val correctedDstViewLocation = Point(dstViewLocation.x, dstViewLocation.y)
        // This gives the destination relative to the source's current on-screen position.
        correctedDstViewLocation.offset(-srcViewLocation.x, -srcViewLocation.y)
        val correctedSrcViewLocation = Point(halfDifference, halfDifference)
        val dstViewLocationWithOffset = Point(correctedDstViewLocation.x, correctedDstViewLocation.y)
        dstViewLocationWithOffset.offset(correctedSrcViewLocation.x, correctedSrcViewLocation.y)
        // Each property gets a single value, so the animator runs from srcView's current
        // translation to these targets.
        return ObjectAnimator.ofPropertyValuesHolder(
            srcView,
            PropertyValuesHolder.ofFloat(View.TRANSLATION_X, dstViewLocationWithOffset.x.toFloat()),
            PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, dstViewLocationWithOffset.y.toFloat())
        )
    }

    /**
     * The animated integer is applied to both width and height, so the view stays square while it
     * resizes.
     */
    fun createLogoSizeAnimator(view: View, from: Int, to: Int): ValueAnimator {
        return ValueAnimator.ofInt(from, to).apply {
            addUpdateListener {updateLogoSize(view, it)}
        }
    }

    private fun updateLogoSize(view: View, animator: ValueAnimator) {
        // The value is cast to Int to match the ofInt animator. requestLayout is needed because
        // changing layoutParams fields alone does not re-measure the view.
        view.layoutParams.width = animator.animatedValue as Int
        view.layoutParams.height = animator.animatedValue as Int
        view.requestLayout()
    }
}
