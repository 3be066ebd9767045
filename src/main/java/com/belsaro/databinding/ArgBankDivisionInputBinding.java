/*
 * Binds the views of the arg_bank_division_input layout to typed fields, either by inflating that
 * layout or by looking them up in a tree already inflated. inflate builds the view tree and hands
 * its root to bind. bind finds thirteen child views by id, casts the root to ConstraintLayout and
 * passes everything to the constructor, which only stores them. The fields are final and set once,
 * so a binding stays tied to the tree it was built from. bind must get a root of this layout, or
 * it throws.
 */
package com.belsaro.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.belsaro.ui.components.BelsaroTextView;

/**
 * When built through bind, each field holds the view whose id has the same name as the field, and
 * rootView is the layout's root; a caller of the public constructor gets whatever views it passes.
 */
@SuppressWarnings("unused")
public final class ArgBankDivisionInputBinding implements androidx.viewbinding.ViewBinding {
    /**
     * A callable Belsaro text view, showing the main label text
     */
    @NonNull
    public final BelsaroTextView staticTagLabel;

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
    public final BelsaroTextView newAccountBadge;

    /**
     * A callable Belsaro text view, showing the input caption text
     */
    @NonNull
    public final BelsaroTextView amountSignLabel;

    /**
     * A callable Belsaro text view, showing the subtitle text
     */
    @NonNull
    public final BelsaroTextView percentSignLabel;

    /**
     * The editable input field
     */
    @NonNull
    public final EditText textInput;

    /**
     * The view found by id divider, passed in as dividerTop.
     */
    @NonNull
    public final View divider;

    @NonNull
    public final View dividerBottom;

    /**
     * The inner content layout
     */
    @NonNull
    public final ConstraintLayout contentLayout;

    /**
     * The Space found by id marginEndSpace, passed in as spacer.
     */
    @NonNull
    public final Space marginEndSpace;

    /**
     * The button found by id optionsButton, passed in as clearButton.
     */
    @NonNull
    public final ImageButton optionsButton;

    /**
     * The view found by id inputUnderline, passed in as dividerMiddle, the eighth argument.
     */
    @NonNull
    public final View inputUnderline;

    /**
     * The text view found by id bankSecondLine; bind hands it over as the fourth argument,
     * valueText.
     */
    @NonNull
    public final BelsaroTextView bankSecondLine;


    /**
     * Takes views that were already found and does no lookup itself. Parameter order differs from
     * field order, and five parameters are BelsaroTextView and three are ConstraintLayout. Swapped
     * arguments of the same type still compile, so match them by name.
     */
    public ArgBankDivisionInputBinding(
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
        // bind passes the same cast root view in both the first and the last position.
        this.rootView = rootView;
        this.staticTagLabel = labelText;
        this.contentLayout = contentLayout;
        // Example of the name mapping: bind supplies the view of id bankSecondLine as valueText,
        // and it lands in the field of that id.
        this.bankSecondLine = valueText;
        this.hintText = hintText;
        this.divider = dividerTop;
        this.dividerBottom = dividerBottom;
        this.inputUnderline = dividerMiddle;
        this.marginEndSpace = spacer;
        this.newAccountBadge = errorText;
        this.optionsButton = clearButton;
        this.amountSignLabel = captionText;
        this.percentSignLabel = subtitleText;
        this.textInput = inputField;
    }

    /**
     * Returns the same object as getRoot, typed as ConstraintLayout so callers need no cast.
     */
    public @NonNull
    ConstraintLayout getRootLayout() {
        return rootView;
    }

    @androidx.annotation.NonNull
    @Override
    public View getRoot() {
        return rootView;
    }

    @androidx.annotation.NonNull
    public static ArgBankDivisionInputBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @androidx.annotation.NonNull
    public static ArgBankDivisionInputBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false, so the inflater returns the layout's own root rather than
        // parent, and bind needs that root; parent only lends layout params here, and attaching is
        // done by hand below.
        View root = inflater.inflate(com.belsaro.R.layout.arg_bank_division_input, parent, false);
        // With attachToParent true, parent must not be null, because addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up the layout's views; a missing one fails with its resource name.
     */
    @androidx.annotation.NonNull
    public static ArgBankDivisionInputBinding bind(@androidx.annotation.NonNull View rootView) {
        // Declared outside the labelled block so that the throw after it can read the id of the
        // last lookup tried.
        int id;
        // Each step sets id before searching, and a null result breaks straight to the throw,
        // skipping all later lookups. Example: if hintText is missing, id holds R.id.hintText and
        // the message names that resource.
        missingId: {
            id = com.belsaro.R.id.staticTagLabel;
            BelsaroTextView staticTagLabel = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (staticTagLabel == null) break missingId;
            id = com.belsaro.R.id.contentLayout;
            ConstraintLayout contentLayout = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) break missingId;
            id = com.belsaro.R.id.bankSecondLine;
            BelsaroTextView bankSecondLine = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (bankSecondLine == null) break missingId;
            id = com.belsaro.R.id.hintText;
            BelsaroTextView hintText = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (hintText == null) break missingId;
            id = com.belsaro.R.id.divider;
            View divider = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (divider == null) break missingId;
            id = com.belsaro.R.id.dividerBottom;
            View dividerBottom = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (dividerBottom == null) break missingId;
            id = com.belsaro.R.id.inputUnderline;
            View inputUnderline = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (inputUnderline == null) break missingId;
            id = com.belsaro.R.id.marginEndSpace;
            Space marginEndSpace = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (marginEndSpace == null) break missingId;
            id = com.belsaro.R.id.newAccountBadge;
            BelsaroTextView newAccountBadge = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (newAccountBadge == null) break missingId;
            id = com.belsaro.R.id.optionsButton;
            ImageButton optionsButton = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (optionsButton == null) break missingId;
            id = com.belsaro.R.id.amountSignLabel;
            BelsaroTextView amountSignLabel = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (amountSignLabel == null) break missingId;
            id = com.belsaro.R.id.percentSignLabel;
            BelsaroTextView percentSignLabel = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (percentSignLabel == null) break missingId;
            id = com.belsaro.R.id.textInput;
            EditText textInput = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (textInput == null) break missingId;
            // Reached only when every lookup found its view; casting the root to ConstraintLayout
            // throws ClassCastException for a root of another type.
            return new ArgBankDivisionInputBinding((ConstraintLayout) rootView, staticTagLabel, contentLayout, bankSecondLine, hintText, divider, dividerBottom, inputUnderline, marginEndSpace, newAccountBadge, optionsButton, amountSignLabel, percentSignLabel, textInput, (ConstraintLayout) rootView);
        }
        // Runs only after a break; getResourceName turns the failing id into its resource name for
        // the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
