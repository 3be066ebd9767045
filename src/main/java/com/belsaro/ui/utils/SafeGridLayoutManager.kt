/*
 * A GridLayoutManager with predictive item animations turned off, so RecyclerView runs only simple
 * animations for item changes.
 */
package com.belsaro.ui.utils

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager

internal class SafeGridLayoutManager(
    context: Context,
    spanCount: Int,
    orientation: Int,
    reverseLayout: Boolean
) : GridLayoutManager(context, spanCount, orientation, reverseLayout) {
    override fun supportsPredictiveItemAnimations(): Boolean {
        return false
    }
}
