/*
 * Draws a navigation icon whose tint is set through StateAnimatingLayout's untyped Any values.
 * init picks the icon and content description from a styled type attribute and falls back to BACK
 * when no NavigationIcon matches. resolveColor returns a color resource id and setColor turns such
 * an id into a color. applyValue and createAnimator take color ints that are already resolved.
 */
package com.belsaro.ui.components

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import com.belsaro.R

internal open class BelsaroNavigationButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : StateAnimatingLayout<Any, Any>(context, attrs, defStyleAttr) {

    init {
        context.obtainStyledAttributes(
            attrs, R.styleable.BelsaroNavigationButton, defStyleAttr, 0
        ).run {
            // A missing attribute reads as 0, which goes through the same NavigationIcon lookup as
            // any other value.
            val navButtonType = getInt(R.styleable.BelsaroNavigationButton_arg_nav_button_type, 0)
            recycle()
            // The layout has to be inflated before the icon view below can be found.
            inflate(context, R.layout.arg_navigation_button, this@BelsaroNavigationButton)

            val icon =
                NavigationIcon.values().firstOrNull { it.value == navButtonType } ?: NavigationIcon.BACK
            findViewById<AppCompatImageView>(R.id.navigationButtonIcon).run {
                setImageDrawable(ContextCompat.getDrawable(context, icon.iconResId))
                contentDescription = icon.automationId
            }
        }
    }

    override fun applyValue(tint: Any) {
        // The cast to Number throws ClassCastException for a non-numeric value.
        val color = (tint as Number).toInt()
        findViewById<AppCompatImageView>(R.id.navigationButtonIcon)
            .setColorFilter(
                BlendModeColorFilterCompat.createBlendModeColorFilterCompat(color, BlendModeCompat.SRC_IN)
            )
    }

    override fun setColor(resourceId: Any) {
        val color = ContextCompat.getColor(context, (resourceId as Number).toInt())
        findViewById<AppCompatImageView>(R.id.navigationButtonIcon)
            .setColorFilter(
                BlendModeColorFilterCompat.createBlendModeColorFilterCompat(color, BlendModeCompat.SRC_IN)
            )
    }

    override fun createAnimator(from: Any, to: Any): ValueAnimator {
        val fromColor = (from as Number).toInt()
        val toColor = (to as Number).toInt()
        return createColorAnimator(fromColor, toColor)
    }

    override fun resolveColor(pressed: Boolean, selected: Boolean): Any {
        // Only the selected flag changes the color; pressed is ignored.
        return if (selected) R.color.arg_colorGray50 else R.color.arg_colorBlack
    }
}
