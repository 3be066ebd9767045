package com.belsaro.databinding;

import android.view.View;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.belsaro.ui.components.BelsaroTextView;

/**
 * Binding for an action row with title, primary and secondary text, an action button and a
 * divider. All fields are final.
 */
@SuppressWarnings("unused")
public final class ActionRowBinding implements androidx.viewbinding.ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    /**
     * A callable action button
     */
    @NonNull
    public final ImageButton actionButton;

    /**
     * A callable inner layout of the actionrow
     */
    @NonNull
    public final ConstraintLayout innerLayout;

    /**
     * A callable view, showing the actionrow primary text
     */
    @NonNull
    public final BelsaroTextView primaryText;

    /**
     * A callable view, showing the actionrow secondary text
     */
    @NonNull
    public final BelsaroTextView secondaryText;

    /**
     * A callable divider view
     */
    @NonNull
    public final View dividerView;

    /**
     * A callable view, showing the actionrow title text
     */
    @NonNull
    public final BelsaroTextView titleText;

    /**
     * Parameter order differs from field order. Three parameters are BelsaroTextView and two are
     * ConstraintLayout, so swapped arguments compile silently; match them by name.
     */
    public ActionRowBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull View dividerView,
            @NonNull BelsaroTextView titleText,
            @NonNull ImageButton actionButton,
            @NonNull ConstraintLayout innerLayout,
            @NonNull BelsaroTextView primaryText,
            @NonNull BelsaroTextView secondaryText
    ) {
        this.rootView = rootView;
        this.actionButton = actionButton;
        this.innerLayout = innerLayout;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
        this.dividerView = dividerView;
        this.titleText = titleText;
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
