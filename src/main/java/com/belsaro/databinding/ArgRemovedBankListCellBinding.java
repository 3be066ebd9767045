/*
 * Binds the arg_removed_bank_list_cell layout, a ConstraintLayout root with a bank title, a
 * restore control shown as a BelsaroTextView, and a divider. inflate builds the tree and hands it
 * to bind. bind requires four children by ID and builds the binding, which keeps the title,
 * divider and restore view in final fields beside the root.
 */
package com.belsaro.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.belsaro.ui.components.BelsaroTextView;

@SuppressWarnings("unused")
public final class ArgRemovedBankListCellBinding implements androidx.viewbinding.ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    /**
     * A callable view, holding the card body text
     */
    @NonNull
    public final BelsaroTextView restoreButton;

    /**
     * A callable view, holding the card title text
     */
    @NonNull
    public final BelsaroTextView bankTitle;

    /**
     * A callable divider view
     */
    @NonNull
    public final View divider;

    /**
     * Three parameters are BelsaroTextView and two are ConstraintLayout. bodyText comes last, not
     * next to titleText, so pass arguments by name.
     */
    public ArgRemovedBankListCellBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout innerLayout,
            @NonNull BelsaroTextView textView,
            @NonNull BelsaroTextView titleText,
            @NonNull View dividerView,
            @NonNull BelsaroTextView bodyText
    ) {
        // Fields follow position: titleText becomes bankTitle and the last parameter, bodyText,
        // becomes restoreButton, while bind passes the root for innerLayout as well as rootView.
        this.rootView = rootView;
        this.bankTitle = titleText;
        this.divider = dividerView;
        this.restoreButton = bodyText;
    }

    public @NonNull ConstraintLayout getRootLayout() {
        return rootView;
    }

    @androidx.annotation.NonNull
    @Override
    public View getRoot() {
        return rootView;
    }

    @androidx.annotation.NonNull
    public static ArgRemovedBankListCellBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @androidx.annotation.NonNull
    public static ArgRemovedBankListCellBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup parent, boolean attachToParent) {
        // False makes inflate return the cell root rather than the parent, which bind needs.
        View root = inflater.inflate(com.belsaro.R.layout.arg_removed_bank_list_cell, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up the layout's views; a missing one fails with its resource name.
     */
    @androidx.annotation.NonNull
    public static ArgRemovedBankListCellBinding bind(@androidx.annotation.NonNull View rootView) {
        int id;
        // All four lookups are required, including R.id.textView, and the first missing one in
        // this order is reported.
        missingId: {
            id = com.belsaro.R.id.textView;
            BelsaroTextView textView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (textView == null) break missingId;
            id = com.belsaro.R.id.bankTitle;
            BelsaroTextView bankTitle = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (bankTitle == null) break missingId;
            id = com.belsaro.R.id.divider;
            View divider = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (divider == null) break missingId;
            id = com.belsaro.R.id.restoreButton;
            BelsaroTextView restoreButton = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (restoreButton == null) break missingId;
            // The cast root fills both rootView and innerLayout, and restoreButton is passed last
            // so it lands in bodyText.
            return new ArgRemovedBankListCellBinding((ConstraintLayout) rootView, (ConstraintLayout) rootView, textView, bankTitle, divider, restoreButton);
        }
        // This is reached only through a break, so id names the missing view.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
