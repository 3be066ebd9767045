package com.belsaro.ui.components

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView

internal class NonScrollableRecyclerView : RecyclerView {

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun onMeasure(widthSpec: Int, heightSpec: Int) {
        // Bind only to the provided width; allow ourselves to grow as high as we need to show all content.
        val measureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
        super.onMeasure(widthSpec, measureSpec)
        // The measured height is written back into layoutParams so the parent gives the list its
        // whole content height.
        layoutParams.height = measuredHeight
    }

    /**
     * The overscroll glow is always disabled.
     */
    override fun getOverScrollMode(): Int = OVER_SCROLL_NEVER
}
