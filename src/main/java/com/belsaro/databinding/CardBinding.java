package com.belsaro.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.belsaro.ui.components.BelsaroTextView;

/**
 * Binding for a card with a title, a body text and a divider. All fields are final.
 */
@SuppressWarnings("unused")
public final class CardBinding implements androidx.viewbinding.ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    /**
     * A callable view, holding the card body text
     */
    @NonNull
    public final BelsaroTextView bodyText;

    /**
     * A callable view, holding the card title text
     */
    @NonNull
    public final BelsaroTextView titleText;

    /**
     * A callable divider view
     */
    @NonNull
    public final View dividerView;

    /**
     * Three parameters are BelsaroTextView and two are ConstraintLayout. bodyText comes last, not
     * next to titleText, so pass arguments by name.
     */
    public CardBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout innerLayout,
            @NonNull BelsaroTextView textView,
            @NonNull BelsaroTextView titleText,
            @NonNull View dividerView,
            @NonNull BelsaroTextView bodyText
    ) {
        this.rootView = rootView;
        this.titleText = titleText;
        this.dividerView = dividerView;
        this.bodyText = bodyText;
    }

    /**
     * Returns the same view as getRoot(), typed as ConstraintLayout.
     */
    public @NonNull ConstraintLayout getRootLayout() {
        return rootView;
    }

    @androidx.annotation.NonNull
    @Override
    public View getRoot() {
        return rootView;
    }
}
