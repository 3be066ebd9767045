/*
 * Selector-style field that shows a floating hint above a value line and restyles both whenever
 * hint, errorText or valueText changes. updateState picks one of three looks. With an error, the
 * error text appears in red on the hint line and the hint sits below as a gray placeholder. With a
 * chosen value, the value appears in black under a visible hint. With neither, the hint line is
 * hidden and the hint sits gray as a placeholder in the unshifted position. The value line is
 * shifted down by a dimension whenever the hint line is visible.
 */
package com.belsaro.ui.components

import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.belsaro.R

internal class BelsaroSelectorInput @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0):
    ConstraintLayout(context, attributeSet, defStyleAttr) {

    var hint: String = ""
        set(value) {
            field = value
            updateState()
        }

    var errorText: String? = null
        set(value) {
            field = value
            updateState()
        }

    var valueText: String? = null
        set(value) {
            field = value
            updateState()
        }

    private val selectorFloatingHint get() = findViewById<BelsaroTextView>(R.id.selectorFloatingHint)
    private val selectorValue get() = findViewById<BelsaroTextView>(R.id.selectorValue)
    /**
     * Captured on first access, which is the updateState call made by the hint assignment in init.
     * It therefore holds the layout's original hint colors before any red is applied, and the
     * no-error branch uses it to restore them.
     */
    private val defaultHintColors by lazy { selectorFloatingHint.textColors }

    init {
        // Inflating comes before the hint assignment because the hint setter runs updateState,
        // which looks up the child views.
        inflate(context, R.layout.arg_selector_input, this)

        val themedAttributes = context.obtainStyledAttributes(
            attributeSet,
            R.styleable.BelsaroSelectorInput,
            0, 0
        )
        hint = themedAttributes.getString(R.styleable.BelsaroSelectorInput_arg_selector_hint) ?: ""

        themedAttributes.recycle()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        setBackground(false)
    }

    private fun setBackground(isError: Boolean) {
        @DrawableRes val backgroundId = if (isError) {
            R.drawable.arg_red_rounded_background
        } else {
            R.drawable.arg_edit_text_background
        }
        background = androidx.core.content.res.ResourcesCompat.getDrawable(resources, backgroundId, null)
    }

    private fun setTextsWithSelectedValue(valueText: String) {
        selectorFloatingHint.alpha = 1f
        selectorValue.run {
            text = valueText
            setTextColor(ContextCompat.getColor(context, R.color.arg_colorBlack))

            // Move the text down by the selector value's top margin delta
            val deltaY = resources.getDimension(R.dimen.arg_selector_value_top_margin_delta)
            // A zero-duration animator sets the translation at once, and the offset is absolute,
            // so repeated calls do not add up.
            ObjectAnimator.ofFloat(this, TRANSLATION_Y, deltaY)
                .apply { duration = 0 }
                .start()
        }
    }

    private fun setTextsWithoutSelectedValue(placeholder: String) {
        selectorFloatingHint.alpha = 0f
        selectorValue.run {
            text = placeholder
            setTextColor(ContextCompat.getColor(context, R.color.arg_colorGrayTransparent40))

            ObjectAnimator.ofFloat(this, TRANSLATION_Y, 0f)
                .apply { duration = 0 }
                .start()
        }
    }

    private fun setTextsWithoutSelectedValueAndError(placeholder: String) {
        selectorFloatingHint.alpha = 1f
        selectorValue.run {
            text = placeholder
            setTextColor(ContextCompat.getColor(context, R.color.arg_colorGrayTransparent40))

            // Move the text down by the selector value's top margin delta
            val deltaY = resources.getDimension(R.dimen.arg_selector_value_top_margin_delta)
            ObjectAnimator.ofFloat(this, TRANSLATION_Y, deltaY)
                .apply { duration = 0 }
                .start()
        }
    }

    fun updateState() {
        val errorText = errorText
        // An error takes precedence: while errorText is non-null, any valueText is ignored and the
        // placeholder shows the hint.
        if (errorText != null) {
            setBackground(true)
            selectorFloatingHint.run {
                setTextColor(ContextCompat.getColor(this@BelsaroSelectorInput.context, R.color.arg_colorRed))
                text = errorText
            }
            setTextsWithoutSelectedValueAndError(hint)
        } else {
            setBackground(false)
            selectorFloatingHint.setTextColor(defaultHintColors)
            selectorFloatingHint.text = hint
            val valueText = valueText
            if (valueText != null) {
                setTextsWithSelectedValue(valueText)
            } else {
                // With no value, the hint moves into the value line as a placeholder and the hint
                // line becomes transparent.
                setTextsWithoutSelectedValue(hint)
            }
        }
    }
}
