package com.belsaro.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.belsaro.ui.components.BelsaroTextView;

/**
 * Binding for an input form with a label, a hint, an input field and a submit button.
 */
@SuppressWarnings("unused")
public final class InputFormBinding implements androidx.viewbinding.ViewBinding {
    @androidx.annotation.NonNull
    public final ConstraintLayout rootView;

    @androidx.annotation.NonNull
    public final BelsaroTextView hintText;

    @androidx.annotation.NonNull
    public final BelsaroTextView labelText;


    @androidx.annotation.NonNull
    public final AppCompatEditText inputField;

    @androidx.annotation.NonNull
    public final AppCompatButton submitButton;

    /**
     * Parameter names differ from field names: formLabel becomes labelText, formHint hintText,
     * formInput inputField, inputSubmit submitButton. formLabel and formHint share a type, so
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
        this.labelText = formLabel;
        this.hintText = formHint;
        this.inputField = formInput;
        this.submitButton = inputSubmit;
    }

    @androidx.annotation.NonNull
    @Override
    public View getRoot() {
        return rootView;
    }
}
