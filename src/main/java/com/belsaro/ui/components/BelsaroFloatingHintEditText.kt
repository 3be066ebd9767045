/*
 * Wraps an edit field in a rounded container with a floating hint, a placeholder and a show/hide
 * password button. initViews inflates these views into this layout and must run before any
 * property setter touches binding. Styled attributes supply the hint and the password mode, and
 * the hint, errorText and inputType setters then restyle the shared views. Focus changes and
 * setText call animateHint, which picks one of three HintPresentation objects from focus, text and
 * error state and runs their target positions and alphas together in one AnimatorSet. Text typed
 * by the user reaches valueChangeListener, while text written through setText is filtered out by
 * comparing it against expectedText.
 */
package com.belsaro.ui.components

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Paint
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.viewbinding.ViewBindings
import com.belsaro.R
import com.belsaro.databinding.InputFormBinding

/**
 * Each constructor body calls initViews after the property initializers have run, so the lazies
 * and defaults already exist when the views are built.
 */
class BelsaroFloatingHintEditText : ConstraintLayout {

    constructor(context: Context) : super(context) {
        initViews(null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initViews(attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initViews(attrs)
    }

    /**
     * Supplies the end values that animateHint animates toward: translation and alpha for the
     * floating hint, translation, alpha and an alpha delay for the placeholder, and a translation
     * for the input field. The durations and the delay are used as animator milliseconds.
     */
    interface HintPresentation {
        fun hintTranslationY(): Float
        fun hintAlpha(): Float
        fun hintAlphaDuration(): Long
        fun placeholderTranslationY(): Float
        fun placeholderAlpha(): Float
        fun placeholderAlphaDuration(): Long
        fun placeholderAlphaDelay(): Long
        fun inputTranslationY(): Float
    }

    /**
     * Read from resources on the first animated transition and reused afterwards; it times only
     * the hint's translation, not its alpha.
     */
    private val hintAnimationDuration: Long by lazy { readHintDuration(this) }

    companion object {
        /** The hint's move duration, shared with the hint animations. */
        @JvmStatic
        fun readHintDuration(view: View): Long =
            view.resources.getInteger(R.integer.arg_edit_text_hint_animation_duration).toLong()
    }

    /**
     * Label on the button while the password is masked; revealOffText is the label while the
     * password is shown.
     */
    private val revealOnText by lazy { resources.getString(R.string.arg_edit_text_reveal_password_on) }
    private val revealOffText by lazy { resources.getString(R.string.arg_edit_text_reveal_password_off) }

    /**
     * Reads the live editor content, falling back to an empty string when the editor has no text.
     */
    private val inputtedText: CharSequence get() = binding.inputText.text ?: ""

    /**
     * Each is created on the first animateHint call that selects it, and that choice depends on
     * focus, text and error state.
     */
    private val presentationAnim: HintPresentation by lazy { FloatingHintAnimation(this) }
    private val placeholderErrorAnim: HintPresentation by lazy { FullFloatingHintAnimation(this) }
    private val hidingAnim: HintPresentation by lazy { HintTiming(this) }
    lateinit var binding: InputFormBinding

    private var valueChangeListener: ((String) -> Unit)? = null
    private var blurListener: (() -> Unit)? = null
    private var passwordDisplayChangeListener: ((Boolean) -> Unit)? = null

    /**
     * Holds the string last written by setText so the text watcher can skip reporting it; it is
     * cleared once the content differs.
     */
    private var expectedText: String? = null
    /**
     * Kept so that a new hint transition can cancel one that is still running.
     */
    private var currentAnimator: Animator? = null

    var inputContentDescription: CharSequence
        get() = binding.inputText.contentDescription
        set(value) {
            binding.inputText.contentDescription = value
        }

    /**
     * Assigning re-applies the input type, which swaps the transformation method and the button
     * label when the field is in password mode.
     */
    var passwordRevealed: Boolean = false
        set(value) {
            field = value
            applyInputType()
        }

    /**
     * This is also the text of the floating hint whenever no error is set.
     */
    var hint: String = ""
        set(value) {
            field = value
            binding.inputPlaceholder.text = value
            updateErrorState()
        }

    /**
     * A non-null value switches to the red background and shows this text in red in the floating
     * hint, while null restores the hint. It does not move the hint; positions change only on the
     * next focus change or setText.
     */
    var errorText: String? = null
        set(value) {
            field = value
            updateErrorState()
        }

    /**
     * A property initializer does not call the setter, so the editor keeps the layout's input type
     * until this is assigned.
     */
    var inputType: Int = InputType.TYPE_CLASS_TEXT
        set(value) {
            field = value
            applyInputType()
        }

    private fun setBackground(isError: Boolean) {
        background = if (isError) {
            ResourcesCompat.getDrawable(resources, R.drawable.arg_red_rounded_background, null)
        } else {
            ResourcesCompat.getDrawable(resources, R.drawable.arg_edit_text_background, null)
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        setBackground(false)
    }

    /**
     * Focusability follows the enabled flag, so a disabled field cannot take focus and start the
     * hint animation.
     */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        binding.apply {
            inputPlaceholder.isEnabled = enabled
            inputText.isEnabled = enabled
            inputText.isFocusable = enabled
        }
    }

    fun setOnBlurListener(action: () -> Unit) {
        blurListener = action
    }

    fun setPasswordDisplayChangeListener(action: (Boolean) -> Unit) {
        passwordDisplayChangeListener = action
    }

    /**
     * The text is recorded first so that the watcher, which fires inside setText, recognizes it;
     * the hint then snaps to its position without animating.
     */
    fun setText(text: String) {
        expectedText = text
        binding.inputText.setText(text)
        animateHint(animated = false)
    }

    fun setValueChangeListener(function: (String) -> Unit) {
        valueChangeListener = function
    }

    private fun updateErrorState() {
        errorText?.let {
            setBackground(true)
            binding.floatingInputHint.setTextColor(ContextCompat.getColor(context, R.color.arg_colorRed))
            binding.floatingInputHint.text = it
        } ?: run {
            binding.floatingInputHint.setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.arg_colorGrayTransparent40
                )
            )
            binding.floatingInputHint.text = hint
            setBackground(false)
        }
    }

    /**
     * Only an inputType exactly equal to TYPE_TEXT_VARIATION_PASSWORD, with no class bits, shows
     * the reveal button, and the styled password attribute sets exactly that value. Any other type
     * clears the transformation method and hides the button.
     */
    private fun applyInputType() {
        binding.apply {
            inputText.inputType = inputType

            if (inputType == InputType.TYPE_TEXT_VARIATION_PASSWORD) {
                revealPasswordButton.visibility = VISIBLE
                // The listener is set again on every call; handleRevealClick flips
                // passwordRevealed, whose setter calls back into this method.
                revealPasswordButton.setOnClickListener { handleRevealClick(it) }
                if (passwordRevealed) {
                    inputText.transformationMethod = HideReturnsTransformationMethod.getInstance()
                    revealPasswordButton.text = revealOffText
                } else {
                    inputText.transformationMethod =
                        PasswordTransformationMethod.getInstance()
                    revealPasswordButton.text = revealOnText
                }
            } else {
                inputText.transformationMethod = null
                revealPasswordButton.visibility = GONE
            }
        }
    }

    private fun initViews(attrs: AttributeSet?) {
        // Find views
        val view = View.inflate(context, R.layout.arg_floating_hint_edit_text, this)
        // View.inflate above attaches the layout to this and returns this, so the cast below
        // holds. missingId always holds the ID being looked up, so if a lookup returns null the
        // exception after the nested checks names that view; with inputText absent, for example,
        // it names R.id.inputText.
        var missingId = R.id.floatingInputHint
        val floatingInputHint = ViewBindings.findChildViewById<BelsaroTextView>(view, missingId)
        if (floatingInputHint != null) {
            missingId = R.id.inputPlaceholder
            val inputPlaceholder = ViewBindings.findChildViewById<BelsaroTextView>(view, missingId)
            if (inputPlaceholder != null) {
                missingId = R.id.inputText
                val inputText = ViewBindings.findChildViewById<AppCompatEditText>(view, missingId)
                if (inputText != null) {
                    missingId = R.id.revealPasswordButton
                    val revealPasswordButton = ViewBindings.findChildViewById<AppCompatButton>(view, missingId)
                    if (revealPasswordButton != null) {
                        binding = InputFormBinding(
                            view as ConstraintLayout,
                            floatingInputHint,
                            inputPlaceholder,
                            inputText,
                            revealPasswordButton
                        )
                        // Adds subpixel text positioning to the existing paint flags without
                        // clearing the others.
                        inputText.paintFlags = binding.inputText.paintFlags or Paint.SUBPIXEL_TEXT_FLAG
                        inputText.setOnFocusChangeListener { view, hasFocus -> handleFocusChange(view, hasFocus) }
                        inputText.addTextChangedListener(object : TextWatcher {
                            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) = Unit
                            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) = Unit
                            override fun afterTextChanged(p0: Editable?) {
                                // afterTextChanged runs during the setText call. expectedText is
                                // compared here to keep text written through setText from being
                                // reported to valueChangeListener.
                                if (inputtedText.toString() == expectedText) return
                                // Once the content differs from what setText wrote, the marker is
                                // dropped, so later edits are reported even if they return to that
                                // same string.
                                expectedText = null
                                valueChangeListener?.invoke(p0.toString())
                            }
                        })
                        context.obtainStyledAttributes(
                            attrs,
                            R.styleable.BelsaroFloatingHintEditText,
                            0,
                            0
                        ).apply {
                            // Goes through the hint setter, which fills the placeholder and the
                            // floating hint and applies the non-error style.
                            hint = getString(R.styleable.BelsaroFloatingHintEditText_arg_hint).orEmpty()
                            val isPasswordInput =
                                getBoolean(R.styleable.BelsaroFloatingHintEditText_arg_password_input, false)
                            if (isPasswordInput) {
                                // The setter runs applyInputType, which shows the reveal button
                                // and masks the text.
                                inputType = InputType.TYPE_TEXT_VARIATION_PASSWORD
                            }
                            // The TypedArray is recycled here and must not be read afterwards.
                            recycle()
                        }
                        return
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    /**
     * isSelected mirrors focus, and animateHint reads it to decide whether the hint floats. The
     * blur listener fires before the animation starts.
     */
    private fun handleFocusChange(view: View, hasFocus: Boolean) {
        isSelected = hasFocus
        if (!hasFocus) {
            blurListener?.invoke()
        }
        animateHint(true)
    }

    /**
     * The setter first runs applyInputType, then the listener receives the new state, and finally
     * the cursor moves to the end of the text.
     */
    private fun handleRevealClick(view: View) {
        passwordRevealed = !passwordRevealed
        passwordDisplayChangeListener?.invoke(passwordRevealed)
        binding.inputText.setSelection(inputtedText.length)
    }

    /**
     * Cancels any running transition, then chooses a presentation: focus or any text floats the
     * hint, an empty field with an error uses placeholderErrorAnim, and otherwise the hint is
     * hidden. For example, an unfocused empty field with errorText set picks placeholderErrorAnim,
     * while one typed character in a focused field picks presentationAnim.
     */
    private fun animateHint(animated: Boolean) {
        currentAnimator?.cancel()
        val presentation = if (isSelected || inputtedText.isNotEmpty()) {
            presentationAnim
        } else if (errorText != null && inputtedText.isEmpty()) {
            placeholderErrorAnim
        } else {
            hidingAnim
        }
        // Each animator gets only an end value, so it starts from the view's current property
        // value; when animated is false every duration is 0 and the views jump to their targets.
        val hintAnim = ObjectAnimator.ofFloat(
            binding.floatingInputHint,
            View.TRANSLATION_Y,
            presentation.hintTranslationY()
        ).apply {
            duration = if (animated) hintAnimationDuration else 0
        }
        // The input field and the placeholder always move instantly; only the hint's translation
        // and the alphas are timed.
        val inputAnim = ObjectAnimator.ofFloat(
            binding.inputText,
            View.TRANSLATION_Y,
            presentation.inputTranslationY()
        ).apply {
            duration = 0
        }
        val hintAlphaAnim = ObjectAnimator.ofFloat(
            binding.floatingInputHint,
            View.ALPHA,
            presentation.hintAlpha()
        ).apply {
            duration = if (animated) presentation.hintAlphaDuration() else 0
        }
        val placeholderPositionAnim = ObjectAnimator.ofFloat(
            binding.inputPlaceholder,
            View.TRANSLATION_Y,
            presentation.placeholderTranslationY()
        ).apply {
            duration = 0
        }
        val placeholderAlphaAnim = ObjectAnimator.ofFloat(
            binding.inputPlaceholder,
            View.ALPHA,
            presentation.placeholderAlpha()
        ).apply {
            // The placeholder fade starts placeholderAlphaDelay milliseconds after the other
            // animators.
            startDelay = if (animated) presentation.placeholderAlphaDelay() else 0
            duration = if (animated) presentation.placeholderAlphaDuration() else 0
        }
        // Separate play calls with no ordering make all five animators start together, apart from
        // the placeholder's start delay.
        AnimatorSet().apply {
            play(hintAnim)
            play(inputAnim)
            play(hintAlphaAnim)
            play(placeholderPositionAnim)
            play(placeholderAlphaAnim)
            start()
            currentAnimator = this
        }
    }
}
