package com.belsaro.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.belsaro.ui.components.BelsaroTextView;

/**
 * Binding for a row with a single text view. Both fields are final and set once.
 */
@SuppressWarnings("unused")
public final class TextRowBinding implements androidx.viewbinding.ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    /**
     * A callable view, holding a text row text
     */
    @NonNull
    public final BelsaroTextView textView;


    public TextRowBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull BelsaroTextView textView
    ) {
        this.rootView = rootView;
        this.textView = textView;
    }

    /**
     * Returns the same view as getRoot(), typed as ConstraintLayout.
     */
    public @NonNull ConstraintLayout getRootLayout() {
        return rootView;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }
}
