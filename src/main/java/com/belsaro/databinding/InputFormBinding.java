package com.belsaro.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.belsaro.ui.components.BelsaroTextView;

/**
 * Binding for the floating hint edit text layout: hint, placeholder, input field and reveal button.
 */
@SuppressWarnings("unused")
public final class InputFormBinding implements androidx.viewbinding.ViewBinding {
    @androidx.annotation.NonNull
    public final ConstraintLayout rootView;

    @androidx.annotation.NonNull
    public final BelsaroTextView inputPlaceholder;

    @androidx.annotation.NonNull
    public final BelsaroTextView floatingInputHint;


    @androidx.annotation.NonNull
    public final AppCompatEditText inputText;

    @androidx.annotation.NonNull
    public final AppCompatButton revealPasswordButton;

    /**
     * Parameter names differ from field names: formLabel becomes floatingInputHint, formHint
     * inputPlaceholder, formInput inputText, inputSubmit revealPasswordButton. formLabel and formHint share a type, so
     * swapping them compiles.
     */
    public InputFormBinding(
            @androidx.annotation.NonNull ConstraintLayout rootView,
            @androidx.annotation.NonNull BelsaroTextView formLabel,
            @androidx.annotation.NonNull BelsaroTextView formHint,
            @androidx.annotation.NonNull AppCompatEditText formInput,
            @androidx.annotation.NonNull AppCompatButton inputSubmit
    ) {
        this.rootView = rootView;
        this.floatingInputHint = formLabel;
        this.inputPlaceholder = formHint;
        this.inputText = formInput;
        this.revealPasswordButton = inputSubmit;
    }

    @androidx.annotation.NonNull
    @Override
    public View getRoot() {
        return rootView;
    }
}
