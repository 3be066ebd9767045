package com.belsaro.ui.components

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import com.belsaro.R
import com.belsaro.common.extensions.setHidden
import com.belsaro.databinding.BigButtonBinding

/**
 * Large button with a text label, an optional icon and a loading spinner.
 */
internal class BelsaroBigButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : StateAnimatingLayout<Any, Any>(context, attrs, defStyleAttr) {

    // <editor-fold desc="Attributes">

    /**
     * Additional specifics about the button. Defines the tint and content colors.
     */
    var type = ButtonStyle.PRIMARY
        set(value) {
            field = value
            refreshState(false)
        }

    /**
     * Text shown on the label.
     */
    var text = ""
        set(value) {
            field = value
            refreshText()
        }

    /**
     * Icon shown alongside the label. Hidden when null.
     */
    var iconRes: Int? = null
        set(value) {
            field = value
            if (value != null) {
                binding.bigButtonIcon.visibility = View.VISIBLE
                binding.bigButtonIcon.setImageResource(value)
            } else {
                binding.bigButtonIcon.visibility = View.GONE
            }
        }

    /**
     * Replaces the label with a spinner (and visa-versa).
     */
    var loading = false
        set(value) {
            field = value
            binding.bigButtonSpinner.setHidden(!value)
            if (value) {
                // The spinner is tinted only when loading turns on, using the current type.
                // Changing type while loading does not recolor it.
                binding.bigButtonSpinner.indeterminateDrawable
                    .setColorFilter(
                        BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                            ContextCompat.getColor(context, type.inactiveContentColor),
                            BlendModeCompat.SRC_IN
                        )
                    )
            }
            refreshText()
        }

    /**
     * Gives a color resource id, not a color. refreshState resolves it through
     * ContextCompat.getColor.
     */
    private val textColor: Int
        get() {
            return if (isEnabled) {
                type.activeContentColor
            } else {
                type.inactiveContentColor
            }
        }

    // </editor-fold>

    // <editor-fold desc="Layout">

    private val binding = BigButtonBinding.bind(inflate(context, R.layout.arg_big_button, this))

    // </editor-fold>

    // used to make sure we shrink the text size by a set amount one time only, preventing infinite redraw loops while still making the button more compact
    private var textShrunk = false

    // <editor-fold desc="Life-cycle">

    init {
        // read our attributes
        val attr = context.obtainStyledAttributes(
            attrs,
            R.styleable.BelsaroBigButton,
            defStyleAttr,
            0
        )
        // A missing type attribute reads as 0, and a value matching no ButtonStyle falls back to
        // PRIMARY below.
        val rawType = attr.getInt(R.styleable.BelsaroBigButton_arg_big_button_type, 0)
        val rawLabel = attr.getString(R.styleable.BelsaroBigButton_arg_big_button_text) ?: ""
        attr.recycle()

        background = ResourcesCompat.getDrawable(resources, R.drawable.arg_big_button_background, null)

        // apply attributes
        text = rawLabel
        // Runs after the text is applied. Its setter calls refreshState(false), so the initial
        // colors appear without animation. The binding property is declared above init, so it is
        // ready before these setters touch it.
        type = ButtonStyle.values().find { it.value == rawType } ?: ButtonStyle.PRIMARY
    }

    /**
     * Tint the view background with the given color.
     */
    override fun applyValue(color: Any) {
        // A color argument that is not a Number throws ClassCastException.
        background.colorFilter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
            (color as Number).toInt(),
            BlendModeCompat.SRC_IN
        )
    }

    /**
     * Tint the view background with the given color resource.
     */
    override fun setColor(colorRes: Any) {
        val color = ContextCompat.getColor(context, (colorRes as Number).toInt())
        background.colorFilter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
            color,
            BlendModeCompat.SRC_IN
        )
    }

    /**
     * Shrink the text size by one step to make the button smaller. There is only one step.
     */
    override fun draw(canvas: Canvas) {
        // The view draws first and only then checks the label. A shrink is shown by the invalidate
        // below.
        super.draw(canvas)

        // After one shrink, later draws return early, so the label keeps 16f until refreshText()
        // restores 20f and clears the flag.
        when {
            // don't shrink the text if the button is loading
            loading -> return
            // don't shrink the text a second time
            textShrunk -> return
        }

        // get draw size
        val initialWidth = binding.labelText.width

        // get measured size
        binding.labelText.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED)
        // The width the label would need on one line with no constraint, compared against the
        // width it was actually given.
        val measuredWidth = binding.labelText.measuredWidth

        // shrink text if we're going to overflow the draw size
        if (measuredWidth > initialWidth) {
            textShrunk = true
            binding.labelText.textSize = 16f
            // re-draw
            binding.labelText.invalidate()
        } else {
            textShrunk = false
        }
    }

    // </editor-fold>

    // <editor-fold desc="Animation">

    override fun createAnimator(obj1: Any, obj2: Any): ValueAnimator {
        return createColorAnimator((obj1 as Number).toInt(), (obj2 as Number).toInt())
    }

    override fun resolveColor(disabled: Boolean, isActivated: Boolean): Any {
        return when {
            // Disabled takes precedence over activated.
            disabled -> type.disabledTintColor
            isActivated -> type.pressedTintColor
            else -> type.normalTintColor
        }
    }

    // </editor-fold>

    // <editor-fold desc="Handlers">

    override fun refreshState(animated: Boolean) {
        binding.labelText.setTextColor(ContextCompat.getColor(context, textColor))
        binding.bigButtonIcon.setColorFilter(
            ContextCompat.getColor(context, textColor),
            PorterDuff.Mode.SRC_ATOP
        )

        // The label and icon colors are set before the superclass handles the state.
        super.refreshState(animated)
    }

    private fun refreshText() {
        // Clearing the flag lets draw() check the new label again at the full 20f size.
        textShrunk = false
        binding.labelText.textSize = 20f
        binding.labelText.text = if (loading) null else text
    }

    // </editor-fold>
}
