/*
 * Wraps a Compose button so that it can be used as a classic View, in XML layouts or from code.
 * The init block reads the XML attributes into the same public properties that code can set later.
 * Every property setter, setEnabled and setOnClickListener dispose the current composition. This
 * is how a change reaches the screen: Content reads plain fields rather than Compose state, so it
 * must be composed again to see a new value.
 */
package com.belsaro.ui.components

import android.content.Context
import android.util.AttributeSet
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.AbstractComposeView
import androidx.compose.ui.res.painterResource
import com.belsaro.R

@Suppress("unused")
class BelsaroButton @JvmOverloads constructor(
    context: Context,
    attributes: AttributeSet? = null,
    defStyle: Int = 0,
): AbstractComposeView(context, attributes, defStyle) {

    /**
     * Passed to the content as is; from XML it only ever holds a drawable resource id.
     */
    var iconModel: Any? = null
        set(value) {
            field = value
            disposeComposition()
        }
    var attribute: ButtonAttribute? = null
        set(value) {
            field = value
            disposeComposition()
        }
    var text: String = ""
        set(value) {
            field = value
            disposeComposition()
        }

    var type: ButtonType = ButtonType.Filled
        set(value) {
            field = value
            disposeComposition()
        }
    var size: ButtonSize = ButtonSize.Large
        set(value) {
            field = value
            disposeComposition()
        }
    var loading: Boolean = false
        set(value) {
            field = value
            disposeComposition()
        }

    /**
     * Only reachable through setOnClickListener; a null listener leaves a lambda that does
     * nothing.
     */
    private var onClick: () -> Unit = {}
        set(value) {
            field = value
            disposeComposition()
        }

    override fun setOnClickListener(listener: OnClickListener?) {
        // Adapts the View listener to a lambda, reporting this view as the clicked one.
        onClick = { listener?.onClick(this@BelsaroButton) }
    }

    /**
     * Content reads isEnabled, so the enabled state needs a new composition like the other
     * properties.
     */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        disposeComposition()
    }

    @Composable
    override fun Content() {
        val attr = attribute

        // A null attribute gives no painter, so no trailing icon.
        val icon = when (attr) {
            ButtonAttribute.ARROW -> {
                painterResource(
                    R.drawable.arg_ic_arrow_forward,
                )
            }
            ButtonAttribute.DROPDOWN -> {
                painterResource(
                    R.drawable.arg_ic_arrow_forward,
                )
            }
            null -> null
        }

        BelsaroButtonContent(
            text = text,
            buttonSize = size,
            buttonType = type,
            iconModel = iconModel,
            iconPainter = icon,
            onClick = onClick,
            loading = loading,
            enabled = isEnabled,
            onAttributeClick = ::ignoreResult,
        )
    }

    /**
     * Property initializers above run before this block, so the setters here overwrite the
     * defaults. Each one also disposes the composition during construction.
     */
    init {
        val typedArray = context.obtainStyledAttributes(
            attributes,
            R.styleable.BelsaroButton,
            defStyle,
            0,
        )

        // A missing text attribute becomes an empty string.
        text = typedArray.getString(R.styleable.BelsaroButton_arg_button_text) ?: ""

        // The default of -1 marks an absent attribute and maps to null. For example, 1 gives
        // DROPDOWN and 2 throws.
        attribute = when (typedArray.getInt(R.styleable.BelsaroButton_arg_button_attribute, -1)) {
            0 -> ButtonAttribute.ARROW
            1 -> ButtonAttribute.DROPDOWN
            -1 -> null
            else -> {
                throw RuntimeException("Unsupported Button attribute")
            }
        }

        // A resource id of 0 means no icon, so iconModel stays null.
        val icon = typedArray.getResourceId(R.styleable.BelsaroButton_arg_button_icon, 0)
        if (icon != 0) {
            iconModel = icon
        }

        // An absent type reads as 0, which is Filled; anything outside 0 to 6 throws.
        type = when (typedArray.getInt(R.styleable.BelsaroButton_arg_button_type, 0)) {
            0 -> ButtonType.Filled
            1 -> ButtonType.Gray
            2 -> ButtonType.Outlined
            3 -> ButtonType.Destructive
            4 -> ButtonType.Custom
            5 -> ButtonType.Stroke
            6 -> ButtonType.Transparent
            else -> throw RuntimeException("Unsupported Button type")

        }

        // An absent size reads as 0, which is Large; anything outside 0 to 3 throws.
        size = when (typedArray.getInt(R.styleable.BelsaroButton_arg_button_size, 0)) {
            0 -> ButtonSize.Large
            1 -> ButtonSize.Medium
            2 -> ButtonSize.Small
            3 -> ButtonSize.ExtraSmall
            else -> throw RuntimeException("Unsupported Button size")
        }

        // The TypedArray is recycled only after every read, and must not be used after this call.
        typedArray.recycle()
    }

    companion object {
        /**
         * Being generic, it fits any one-argument callback and ignores what it receives.
         */
        private fun <T> ignoreResult(@Suppress("unused_parameter") arg: T) = Unit
    }
}
