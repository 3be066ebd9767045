/*
 * Draws its children normally, but with at least two children it clips the first one to a ring
 * around the second. The ring is the second child's bounds, mapped into this layout's coordinates,
 * grown by one `arg_1dp` on every side. The path is handed to `CanvasClipper.clipPathCompat` just
 * before the first child draws.
 */
package com.belsaro.ui.components

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.belsaro.R

class OverlappedCircleImages @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Pixel size of the `arg_1dp` dimension, read lazily from resources on first use.
     */
    private val dp: Float by lazy { context.resources.getDimension(R.dimen.arg_1dp) }

    override fun drawChild(canvas: Canvas?, child: View?, drawingTime: Long): Boolean {
        // With fewer than two children, or a null child or canvas, no clip is applied.
        if (childCount >= 2 && child != null && canvas != null) {
            val secondChild = getChildAt(1)
            val firstChild = getChildAt(0)

            // bounds of the second child in this layout's coordinates
            val rect = Rect()
            secondChild.getDrawingRect(rect)
            offsetDescendantRectToMyCoords(secondChild, rect)

            if (child == firstChild) {
                val innerRect = RectF(rect)
                // For example, a 40px second child with `dp` of 3px gives a 40px inner rect and a
                // 46px outer rect.
                val outerRect = RectF(rect).apply { inset(-(1 * dp), -(1 * dp)) }
                // The outer oval is wound clockwise and the inner one counter-clockwise, so the
                // combined path covers only the ring between them.
                val path = Path().apply {
                    addRoundRect(outerRect, outerRect.width() / 2, outerRect.height() / 2, Path.Direction.CW)
                    addRoundRect(innerRect, innerRect.width() / 2, innerRect.height() / 2, Path.Direction.CCW)
                }
                CanvasClipper.clipPathCompat(canvas, path)
            }
        }
        return super.drawChild(canvas, child, drawingTime)
    }
}
