/*
 * Text button drawn as a label above a separate line view, whose two colors follow the pressed and
 * focused state through the StateAnimatingLayout hooks it overrides. resolveColor maps the state
 * to a pair of color resources, and setColor paints that pair immediately. createAnimator builds a
 * transition that resolves both pairs to ARGB values and blends between them.
 */
package com.belsaro.ui.components

import android.animation.TypeEvaluator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import com.belsaro.R
import com.google.android.material.animation.ArgbEvaluatorCompat

internal class BelsaroUnderlinedButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
):
    StateAnimatingLayout<BelsaroUnderlinedButton.ColorResourceIds, BelsaroUnderlinedButton.Colors>(
        context, attrs, defStyleAttr) {

    /**
     * Color resource ids for one state, left unresolved until they are painted or animated.
     */
    data class ColorResourceIds(

        @ColorRes
        val textColor: Int,

        @ColorRes
        val lineColor: Int
    )

    /**
     * Resolved ARGB values; the animator produces this type and applyValue paints it.
     */
    data class Colors(

        @ColorInt
        val textColor: Int,

        @ColorInt
        val lineColor: Int
    )

    var text: String = ""
        set(value) {
            field = value
            underlinedButtonLabel.text = value
        }

    private val underlinedButtonLabel get() = findViewById<BelsaroTextView>(R.id.underlinedButtonLabel)
    private val underlinedButtonLine get() = findViewById<View>(R.id.underlinedButtonLine)

    init {
        val themedAttributes = context.obtainStyledAttributes(
            attrs,
            R.styleable.BelsaroUnderlinedButton,
            defStyleAttr, 0
        )
        val textValue = themedAttributes.getString(R.styleable.BelsaroUnderlinedButton_arg_underlined_button_text)?: ""

        themedAttributes.recycle()
        // The layout is inflated before text is assigned, because the text setter writes to the
        // label found in it.
        inflate(context, R.layout.arg_underlined_button, this)

        text = textValue
    }

    private fun resolveColors(colorIds: ColorResourceIds) =
        Colors(
            textColor = ContextCompat.getColor(context, colorIds.textColor),
            lineColor = ContextCompat.getColor(context, colorIds.lineColor)
        )

    override fun applyValue(value: Colors) {
        underlinedButtonLabel.setTextColor(value.textColor)
        underlinedButtonLine.setBackgroundColor(value.lineColor)
    }

    override fun setColor(value: ColorResourceIds) {
        applyValue(resolveColors(value))
    }

    /**
     * Pressed wins over focused: pressed and focused together give Gray20 text over a Gray10 line,
     * and neither gives Gray40 over Gray30.
     */
    override fun resolveColor(isPressed: Boolean, isFocused: Boolean) = ColorResourceIds(
        textColor = when {
            isPressed -> R.color.arg_colorGray20
            isFocused -> R.color.arg_colorGray50
            else -> R.color.arg_colorGray40
        },
        lineColor = when {
            isPressed -> R.color.arg_colorGray10
            isFocused -> R.color.arg_colorGray40
            else -> R.color.arg_colorGray30
        }
    )

    override fun createAnimator(from: ColorResourceIds, to: ColorResourceIds): ValueAnimator {
        val colorInterpolator = ArgbEvaluatorCompat()
        // Text and line colors are blended separately by ArgbEvaluatorCompat at the same fraction,
        // and its Integer result is read back through Number.
        val floatingHintColorAnimator = TypeEvaluator<Colors> { fraction, startValue, endValue ->
            Colors(
                textColor = (colorInterpolator.evaluate(fraction, startValue?.textColor, endValue?.textColor) as Number).toInt(),
                lineColor = (colorInterpolator.evaluate(fraction, startValue?.lineColor, endValue?.lineColor) as Number).toInt()
            )
        }
        // Both endpoints are resolved against the current context at the moment the animator is
        // built.
        return ValueAnimator.ofObject(floatingHintColorAnimator, resolveColors(from), resolveColors(to))
    }
}
