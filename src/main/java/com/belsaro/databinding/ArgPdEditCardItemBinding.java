/*
 * Binds the arg_pd_edit_card_item layout, a ConstraintLayout root holding an options ImageButton,
 * an inner ConstraintLayout, three BelsaroTextViews and a divider. inflate builds the tree,
 * optionally adds it to a parent, and hands it to bind. bind finds all six children by ID and
 * passes them to the constructor in lookup order. The root is exposed twice: getRoot returns it as
 * a View for the ViewBinding contract, and getRootLayout returns it as the ConstraintLayout.
 */
package com.belsaro.databinding;

import android.view.View;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.belsaro.ui.components.BelsaroTextView;

@SuppressWarnings("unused")
public final class ArgPdEditCardItemBinding implements androidx.viewbinding.ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    /**
     * A callable action button
     */
    @NonNull
    public final ImageButton optionsButton;

    /**
     * A callable inner layout of the actionrow
     */
    @NonNull
    public final ConstraintLayout rootBox;

    /**
     * A callable view, showing the actionrow primary text
     */
    @NonNull
    public final BelsaroTextView staticTagLabel;

    /**
     * A callable view, showing the actionrow secondary text
     */
    @NonNull
    public final BelsaroTextView secondaryText;

    /**
     * A callable divider view
     */
    @NonNull
    public final View divider;

    /**
     * A callable view, showing the actionrow title text
     */
    @NonNull
    public final BelsaroTextView newCardBadge;

    /**
     * Parameter order differs from field order. Three parameters are BelsaroTextView and two are
     * ConstraintLayout, so swapped arguments compile silently; match them by name.
     */
    public ArgPdEditCardItemBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull View dividerView,
            @NonNull BelsaroTextView titleText,
            @NonNull ImageButton actionButton,
            @NonNull ConstraintLayout innerLayout,
            @NonNull BelsaroTextView primaryText,
            @NonNull BelsaroTextView secondaryText
    ) {
        // bind's order divider, newCardBadge, optionsButton, rootBox, staticTagLabel,
        // secondaryText maps onto dividerView, titleText, actionButton, innerLayout, primaryText,
        // secondaryText. So newCardBadge arrives as titleText and staticTagLabel as primaryText.
        this.rootView = rootView;
        this.optionsButton = actionButton;
        this.rootBox = innerLayout;
        this.staticTagLabel = primaryText;
        this.secondaryText = secondaryText;
        this.divider = dividerView;
        this.newCardBadge = titleText;
    }

    /**
     * Returns the same object as getRoot, typed as ConstraintLayout so callers avoid a cast.
     */
    public @NonNull ConstraintLayout getRootLayout() {
        return rootView;
    }

    @androidx.annotation.NonNull
    @Override
    public View getRoot() {
        return rootView;
    }

    @androidx.annotation.NonNull
    public static ArgPdEditCardItemBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @androidx.annotation.NonNull
    public static ArgPdEditCardItemBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup parent, boolean attachToParent) {
        // False here makes inflate return the card root rather than the parent, which bind
        // requires.
        View root = inflater.inflate(com.belsaro.R.layout.arg_pd_edit_card_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up the layout's views; a missing one fails with its resource name.
     */
    @androidx.annotation.NonNull
    public static ArgPdEditCardItemBinding bind(@androidx.annotation.NonNull View rootView) {
        int id;
        // Setting id before each lookup lets the throw below name whichever view was missing
        // first.
        missingId: {
            id = com.belsaro.R.id.divider;
            View divider = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (divider == null) break missingId;
            id = com.belsaro.R.id.newCardBadge;
            BelsaroTextView newCardBadge = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (newCardBadge == null) break missingId;
            id = com.belsaro.R.id.optionsButton;
            ImageButton optionsButton = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (optionsButton == null) break missingId;
            id = com.belsaro.R.id.rootBox;
            ConstraintLayout rootBox = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (rootBox == null) break missingId;
            id = com.belsaro.R.id.staticTagLabel;
            BelsaroTextView staticTagLabel = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (staticTagLabel == null) break missingId;
            id = com.belsaro.R.id.secondaryText;
            BelsaroTextView secondaryText = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (secondaryText == null) break missingId;
            // rootBox is a child found by ID, separate from the cast root. The cast throws
            // ClassCastException if the layout root is not a ConstraintLayout.
            return new ArgPdEditCardItemBinding((ConstraintLayout) rootView, divider, newCardBadge, optionsButton, rootBox, staticTagLabel, secondaryText);
        }
        // The message names the resource whose lookup broke out of the block.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
