/*
 * Draws a drawable divider under every RecyclerView item except the last, reserving room equal to
 * the drawable's intrinsic height. With no divider set, it falls back to the default offsets and
 * draws nothing.
 */
package com.belsaro.ui.components

import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.recyclerview.widget.RecyclerView

internal class DrawableDividerDecoration : RecyclerView.ItemDecoration() {

    private var divider: Drawable? = null

    fun setDivider(divider: Drawable?) {
        this.divider = divider
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val trueDivider = divider
        when {
            trueDivider == null -> super.getItemOffsets(outRect, view, parent, state)
            // Uses the adapter position, so with 5 items the item at position 4 gets no bottom
            // space.
            parent.getChildAdapterPosition(view) == state.itemCount - 1 -> outRect.setEmpty()
            else -> outRect.set(0, 0, 0, trueDivider.intrinsicHeight)
        }
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val divider = this.divider ?: return

        // Saves and restores the canvas so the drawing here leaves no lasting canvas state.
        c.save()
        val left = parent.paddingLeft
        val right = parent.width - parent.paddingRight
        val childCount = parent.childCount
        // Stops at `childCount - 2`, skipping the last attached child; with 0 or 1 children the
        // range is empty.
        for (i in 0..childCount - 2) {
            val child = parent.getChildAt(i)
            val params = child.layoutParams as RecyclerView.LayoutParams
            val dividerTop = child.bottom + params.bottomMargin
            divider.setBounds(left, dividerTop, right, dividerTop + divider.intrinsicHeight)
            divider.draw(c)
        }
        c.restore()
    }
}
