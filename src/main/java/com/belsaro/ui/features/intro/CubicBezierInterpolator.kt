/*
 * Eases an animation along a cubic Bézier curve from (0,0) to (1,1), shaped by two control points.
 * getInterpolation uses Newton's method to find the curve parameter t whose x equals the elapsed
 * fraction, then returns y at that t. The coefficient and scratch points are mutable fields reused
 * on every call, so concurrent calls on one instance would overwrite each other's intermediate
 * values.
 */
package com.belsaro.ui.features.intro

import android.graphics.PointF
import android.view.animation.Interpolator

internal class CubicBezierInterpolator : Interpolator {

    /**
     * cCoefficient holds the t³ coefficient, computed on each call. aCoefficient and bCoefficient
     * store the two control points themselves.
     */
    private var cCoefficient: PointF = PointF()
    private var bCoefficient: PointF = PointF()
    private var aCoefficient: PointF = PointF()
    /**
     * Scratch holders for the t and t² coefficients, recomputed on every call.
     */
    private var bPoint: PointF = PointF()
    private var aPoint: PointF = PointF()

    constructor(startX: Float, startY: Float, endX: Float, endY: Float) : this(
        PointF(startX, startY),
        PointF(endX, endY)
    )

    constructor(start: PointF, end: PointF) {
        this.aCoefficient = start
        this.bCoefficient = end
        // Only x is range-checked, which keeps x(t) monotonic so that Newton's method has a single
        // root to find; y may leave [0, 1].
        if (aCoefficient.x < 0 || aCoefficient.x > 1) {
            throw IllegalArgumentException("startX value must be in the range [0, 1]")
        } else if (bCoefficient.x < 0 || bCoefficient.x > 1) {
            throw IllegalArgumentException("endX value must be in the range [0, 1]")
        } else {
            return
        }
    }

    override fun getInterpolation(elapsed: Float): Float {
        // Solve x(t) = elapsed with Newton's method, then evaluate y(t)
        var t = elapsed
        // Runs at most 13 Newton steps (1 until 14), starting from t equal to elapsed, and stops
        // early once the x error is below 1e-3.
        for (i in 1..<NEWTON_METHOD_ITERATIONS) {
            aPoint.x = 3 * aCoefficient.x
            bPoint.x = 3 * (bCoefficient.x - aCoefficient.x) - aPoint.x
            cCoefficient.x = 1f - aPoint.x - bPoint.x

            // This is x(t) minus the target, written in Horner form. For control x values 0.25 and
            // 0.3, the coefficients are a=0.75, b=-0.6 and c=0.85.
            val bezier = ((cCoefficient.x * t + bPoint.x) * t + aPoint.x) * t - elapsed
            if (kotlin.math.abs(bezier) < EPSILON) {
                break
            }

            // The derivative is x'(t) = 3c·t² + 2b·t + a, also in Horner form.
            val derivative = (cCoefficient.x * 3f * t + 2 * bPoint.x) * t + aPoint.x
            t -= bezier / derivative
        }
        aPoint.y = 3 * aCoefficient.y
        bPoint.y = 3 * (bCoefficient.y - aCoefficient.y) - aPoint.y
        cCoefficient.y = 1f - aPoint.y - bPoint.y
        // y uses the same polynomial built from the control y values, so at t=1 it gives c+b+a =
        // 1.
        return ((cCoefficient.y * t + bPoint.y) * t + aPoint.y) * t
    }

    private companion object {
        private const val NEWTON_METHOD_ITERATIONS = 14
        private const val EPSILON = 1e-3
    }
}
