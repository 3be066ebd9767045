/*
 * Phone-number input that pairs a country dial-code button with a text field, plus a floating line
 * that shows either the hint or a validation error, and a placeholder that appears only while the
 * field is unselected. setCountry sets the dial-code prefix and installs a formatting watcher for
 * that region. After that, each text change is cut down to digits, prefixed with the dial code and
 * passed to the value-change listener. setText strips the same prefix before showing text, so
 * setCountry should be called first. Focus drives the selected state, which hides the placeholder,
 * and losing focus fires the blur listener.
 */
package com.belsaro.ui.components

import android.content.Context
import android.graphics.Paint
import android.telephony.PhoneNumberFormattingTextWatcher
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import com.belsaro.R
import com.belsaro.ui.utils.flagUrl
import com.belsaro.ui.utils.loadImage
import com.google.i18n.phonenumbers.PhoneNumberUtil

internal class BelsaroPhoneNumEditText @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0): ConstraintLayout(context, attributeSet, defStyleAttr) {

    /**
     * Changing the hint repaints the floating line, but the hint is shown there only while
     * validationErrorText is null.
     */
    var hint: String = ""
        set(value) {
            field = value
            updateFloatingHint()
        }

    /**
     * A non-null value turns the floating line into red error text on the red background; null
     * restores the gray hint and the normal background.
     */
    var validationErrorText: String? = null
        set(value) {
            field = value
            updateFloatingHint()
        }

    private var localeButtonClickListener: LocaleButtonClickListener? = null
    private var valueChangeListener: ((String) -> Unit)? = null
    private var blurListener: (() -> Unit)? = null

    private var phoneNumberWatcher: TextWatcher? = null

    /**
     * Views are looked up on each access rather than cached, so they resolve only once the layout
     * has been inflated.
     */
    private val inputText get() = findViewById<BelsaroEditText>(R.id.inputText)
    private val floatingInputHint get() = findViewById<BelsaroTextView>(R.id.floatingInputHint)
    private val localeButton get() = findViewById<View>(R.id.localeButton)
    private val localePhoneCode get() = findViewById<BelsaroTextView>(R.id.localePhoneCode)
    private val localeIcon get() = findViewById<AppCompatImageView>(R.id.localeIcon)

    /**
     * Holds the last text given to setText, without the dial code; afterTextChanged compares
     * against it so that this text is not reported back.
     */
    private var unprefixedText = ""
    /**
     * Stays empty until setCountry runs, so values reported before then carry no dial code.
     */
    private var dialCodePrefix = ""

    interface LocaleButtonClickListener {

        fun onClick()
    }

    init {
        initAttributes(attributeSet)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Starts with the non-error background; updateFloatingHint switches it whenever
        // validationErrorText changes.
        setBackground(false)
        inputText.paintFlags = inputText.paintFlags or Paint.SUBPIXEL_TEXT_FLAG
        localeButton.setOnClickListener { localeButtonClickListener?.onClick() }
        inputText.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                blurListener?.invoke()
            }
            // Mirrors focus into the selected state, and setSelected then clears the placeholder
            // while the field has focus.
            setSelected(hasFocus)
        }
        inputText.addTextChangedListener(object : TextWatcher {

            override fun afterTextChanged(s: Editable?) {
                // Text exactly equal to what setText last put in is not reported, so an unchanged
                // programmatic value never reaches the listener.
                if ((inputText.text ?: "").toString() == unprefixedText) {
                    return
                }
                val text = (inputText.text ?: "").toString().trim()
                // The reported value is the dial code followed by the entered digits only
                val value = when {
                    // Example: prefix "+44" and text "7911 123-456" give "+447911123456"; text
                    // that is blank after trimming reports "".
                    text.isNotEmpty() -> "$dialCodePrefix${text.replace("[^0-9]".toRegex(), "")}"
                    else -> ""
                }
                valueChangeListener?.invoke(value)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                // no-op
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // no-op
            }
        })
        updatePlaceholder()
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        // The enabled state is passed to the inner field, because disabling the container alone
        // would leave the field editable.
        inputText.isEnabled = enabled
    }

    fun setCountry(countryCode: String) {
        val phoneUtil = PhoneNumberUtil.getInstance()
        // libphonenumber returns the numeric calling code for a region, so "GB" gives 44 and the
        // prefix "+44"; an unknown region gives 0.
        val callingCode = phoneUtil.getCountryCodeForRegion(countryCode)
        dialCodePrefix = "+$callingCode"
        localePhoneCode.text = dialCodePrefix
        val flagImageUrl = flagUrl(countryCode)
        loadImage(flagImageUrl, localeIcon, null, null)

        val currentWatcher = phoneNumberWatcher
        // The old formatter is removed first so that only the watcher for the current country
        // formats the text.
        if (currentWatcher != null) {
            inputText.removeTextChangedListener(currentWatcher)
        }
        val newWatcher = PhoneNumberFormattingTextWatcher(countryCode)
        inputText.addTextChangedListener(newWatcher)
        phoneNumberWatcher = newWatcher

    }

    fun getInputContentDescription(): CharSequence = inputText.contentDescription

    fun setInputContentDescription(contentDescription: CharSequence) {
        inputText.contentDescription = contentDescription
    }

    fun setLocaleButtonClickListener(listener: LocaleButtonClickListener) {
        localeButtonClickListener = listener
    }

    fun setOnBlurListener(listener: () -> Unit) {
        blurListener = listener
    }

    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        updatePlaceholder()
    }

    fun setText(text: String) {
        // Example: with prefix "+44", "+447911123456" is shown as "7911123456"; text without that
        // prefix is shown unchanged.
        unprefixedText = text.removePrefix(dialCodePrefix)
        inputText.setText(unprefixedText)
    }

    fun setValueChangeListener(listener: (String) -> Unit) {
        valueChangeListener = listener
    }

    private fun initAttributes(attributeSet: AttributeSet?) {
        // The layout must be inflated before hint is assigned, because the hint setter reaches
        // floatingInputHint through findViewById.
        inflate(context, R.layout.arg_phone_num_edit_text, this)
        val themedAttributes = context.obtainStyledAttributes(
            attributeSet,
            R.styleable.BelsaroFloatingHintEditText,
            0, 0
        )
        hint = themedAttributes.getString(R.styleable.BelsaroFloatingHintEditText_arg_hint) ?: ""
        themedAttributes.recycle()
    }

    private fun updateFloatingHint() {
        val validationErrorText = validationErrorText
        if (validationErrorText != null) {
            floatingInputHint.setTextColor(ContextCompat.getColor(context, R.color.arg_colorRed))
            floatingInputHint.text = validationErrorText
            setBackground(true)
        } else {
            floatingInputHint.setTextColor(ContextCompat.getColor(context, R.color.arg_colorGrayTransparent40))
            floatingInputHint.text = hint
            setBackground(false)
        }
    }

    private fun setBackground(isError: Boolean) {
        @DrawableRes val backgroundId = if (isError) {
            R.drawable.arg_red_rounded_background
        } else {
            R.drawable.arg_edit_text_background
        }
        background = ResourcesCompat.getDrawable(resources, backgroundId, null)
    }

    private fun updatePlaceholder() {
        inputText.hint = if (isSelected) "" else context.getString(R.string.arg_phone_input_placeholder)
    }
}
