package com.belsaro.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.belsaro.ui.components.BelsaroTextView;

/**
 * Holds the views of one form layout. Every field is final and set once by the constructor, so a
 * binding keeps pointing at the same views for its whole life.
 */
@SuppressWarnings("unused")
public final class BelsaroFormBinding implements androidx.viewbinding.ViewBinding {
    /**
     * A callable Belsaro text view, showing the main label text
     */
    @NonNull
    public final BelsaroTextView labelText;

    /**
     * A callable Belsaro text view, showing the input hint
     */
    @NonNull
    public final BelsaroTextView hintText;

    /**
     * The root layout of the binding
     */
    @NonNull
    public final ConstraintLayout rootView;

    /**
     * A callable Belsaro text view, showing the input error text
     */
    @NonNull
    public final BelsaroTextView errorText;

    /**
     * A callable Belsaro text view, showing the input caption text
     */
    @NonNull
    public final BelsaroTextView captionText;

    /**
     * A callable Belsaro text view, showing the subtitle text
     */
    @NonNull
    public final BelsaroTextView subtitleText;

    /**
     * The editable input field
     */
    @NonNull
    public final EditText inputField;

    @NonNull
    public final View dividerTop;

    @NonNull
    public final View dividerBottom;

    /**
     * The inner content layout
     */
    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final Space spacer;

    @NonNull
    public final ImageButton clearButton;

    @NonNull
    public final View dividerMiddle;

    @NonNull
    public final BelsaroTextView valueText;


    /**
     * Takes views that were already found and does no lookup itself. Parameter order differs from
     * field order, and five parameters are BelsaroTextView and three are ConstraintLayout. Swapped
     * arguments of the same type still compile, so match them by name.
     */
    public BelsaroFormBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull BelsaroTextView labelText,
            @NonNull ConstraintLayout contentLayout,
            @NonNull BelsaroTextView valueText,
            @NonNull BelsaroTextView hintText,
            @NonNull View dividerTop,
            @NonNull View dividerBottom,
            @NonNull View dividerMiddle,
            @NonNull Space spacer,
            @NonNull BelsaroTextView errorText,
            @NonNull ImageButton clearButton,
            @NonNull BelsaroTextView captionText,
            @NonNull BelsaroTextView subtitleText,
            @NonNull EditText inputField,
            @NonNull ConstraintLayout root
    ) {
        this.rootView = rootView;
        this.labelText = labelText;
        this.contentLayout = contentLayout;
        this.valueText = valueText;
        this.hintText = hintText;
        this.dividerTop = dividerTop;
        this.dividerBottom = dividerBottom;
        this.dividerMiddle = dividerMiddle;
        this.spacer = spacer;
        this.errorText = errorText;
        this.clearButton = clearButton;
        this.captionText = captionText;
        this.subtitleText = subtitleText;
        this.inputField = inputField;
    }

    /**
     * Returns the same object as getRoot(), typed as ConstraintLayout so callers need no cast.
     */
    public @NonNull
    ConstraintLayout getRootLayout() {
        return rootView;
    }

    /**
     * Outermost view of this layout, as the ViewBinding contract requires. It is always the same
     * object as rootView.
     */
    @androidx.annotation.NonNull
    @Override
    public View getRoot() {
        return rootView;
    }
}
