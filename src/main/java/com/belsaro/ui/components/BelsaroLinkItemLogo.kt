/*
 * Draws a circular logo for a LinkItemIcon. It reads its placeholder text size, background colour
 * and src-in flag once from styled attributes and passes them, with the icon's URL and initials,
 * to loadCircularImage.
 */
package com.belsaro.ui.components

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import com.belsaro.R
import com.belsaro.common.extensions.loadCircularImage
import com.belsaro.ui.utils.initials

class BelsaroLinkItemLogo @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    /**
     * When these attributes are not styled, the defaults are a text size of 0, a black background
     * and shouldSrcIn set to true.
     */
    private val placeholderTextSize: Float
    private val backgroundColor: Int
    private val shouldSrcIn: Boolean

    init {
        context.obtainStyledAttributes(attrs, R.styleable.BelsaroLinkItemLogo, defStyleAttr, 0)
            .apply {
                placeholderTextSize =
                    getDimension(R.styleable.BelsaroLinkItemLogo_arg_link_item_logo_placeholder_text_size, 0f)
                backgroundColor = getColor(R.styleable.BelsaroLinkItemLogo_arg_link_item_background_color, Color.BLACK)
                shouldSrcIn = getBoolean(R.styleable.BelsaroLinkItemLogo_arg_link_item_should_src_in, true)
                recycle()
            }
    }

    /**
     * The image size comes from layoutParams.width, so the view needs layout params with a fixed
     * pixel width; MATCH_PARENT would pass -1. BelsaroHeaderView sets the width before calling
     * this.
     */
    fun bindLogo(logo: LinkItemIcon) {
        loadCircularImage(
            logo.logoUrl,
            layoutParams.width.toFloat(),
            initials(logo.name),
            placeholderTextSize,
            context.resources.getDimension(R.dimen.arg_link_item_logo_border_size),
            ContextCompat.getColor(context, R.color.arg_colorGrayTransparent04),
            backgroundColor,
            shouldSrcIn
        )
    }
}
