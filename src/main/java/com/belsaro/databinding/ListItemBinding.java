package com.belsaro.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.belsaro.ui.components.BelsaroTextView;

/**
 * Binding for a list item with a label and a value. All fields are final and set once.
 */
@SuppressWarnings("unused")
public final class ListItemBinding implements androidx.viewbinding.ViewBinding {
    /**
     * The main layout root of a list item
     */
    @NonNull
    public final ConstraintLayout rootView;

    /**
     * A callable label holding the list item label
     */
    @NonNull
    public final BelsaroTextView labelText;

    /**
     * A callable view holding the list item value
     */
    @NonNull
    public final BelsaroTextView valueText;

    /**
     * A callable inner container of a list item
     */
    @NonNull
    public final ConstraintLayout contentLayout;


    /**
     * innerLayout is stored as contentLayout. innerLayout and iconLayout are both
     * ConstraintLayout, so swapping them compiles but binds the wrong container.
     */
    public ListItemBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull BelsaroTextView labelText,
            @NonNull ConstraintLayout innerLayout,
            @NonNull ConstraintLayout iconLayout,
            @NonNull BelsaroTextView valueText
    ) {
        this.rootView = rootView;
        this.labelText = labelText;
        this.contentLayout = innerLayout;
        this.valueText = valueText;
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
