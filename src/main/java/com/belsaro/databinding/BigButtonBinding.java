/*
 * Wraps a big-button layout so that its icon, label and spinner can be reached as typed fields.
 * bind looks up four child ids under the given root in a fixed order and stops at the first one
 * that is absent. Only when all four are found does it build the binding through the constructor.
 * The container is checked for presence but is not kept in a field. getRoot hands back the same
 * root view that was passed to bind.
 */
package com.belsaro.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belsaro.R;
import com.belsaro.ui.components.BelsaroTextView;

@SuppressWarnings("unused")
public final class BigButtonBinding implements ViewBinding {
    @androidx.annotation.NonNull
    public final ConstraintLayout rootView;

    /**
     * A callable button icon
     */
    @NonNull
    public final AppCompatImageView bigButtonIcon;

    /**
     * A callable label holding the button label
     */
    @NonNull
    public final BelsaroTextView labelText;

    /**
     * A callable progressbar of the button
     */
    @NonNull
    public final ProgressBar bigButtonSpinner;

    /**
     * Stores the views as given and checks none of them. bigButtonLabel becomes labelText, and
     * bigButtonContainer is accepted but not stored.
     */
    public BigButtonBinding(
            @androidx.annotation.NonNull ConstraintLayout rootView,
            @androidx.annotation.NonNull LinearLayout bigButtonContainer,
            @androidx.annotation.NonNull AppCompatImageView bigButtonIcon,
            @androidx.annotation.NonNull BelsaroTextView bigButtonLabel,
            @androidx.annotation.NonNull ProgressBar bigButtonSpinner
    ) {
        this.rootView = rootView;
        this.bigButtonIcon = bigButtonIcon;
        this.labelText = bigButtonLabel;
        this.bigButtonSpinner = bigButtonSpinner;
    }

    /**
     * Binds the required child views of the given root; throws if one of them is missing.
     */
    @androidx.annotation.NonNull
    public static BigButtonBinding bind(@androidx.annotation.NonNull View rootView) {
        // id is reassigned before each lookup, so when a lookup returns null it still holds the id
        // that was missing, which the error path after the nested ifs relies on.
        int id = R.id.bigButtonContainer;
        LinearLayout bigButtonContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
        if (bigButtonContainer != null) {
            id = R.id.bigButtonIcon;
            AppCompatImageView bigButtonIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (bigButtonIcon != null) {
                id = R.id.bigButtonLabel;
                BelsaroTextView bigButtonLabel = (BelsaroTextView) ViewBindings.findChildViewById(rootView, id);
                if (bigButtonLabel != null) {
                    id = R.id.bigButtonSpinner;
                    ProgressBar bigButtonSpinner = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
                    if (bigButtonSpinner != null) {
                        // Assumes the bound root is a ConstraintLayout; any other root type ends
                        // in a ClassCastException here.
                        return new BigButtonBinding(
                                (ConstraintLayout) rootView,
                                bigButtonContainer,
                                bigButtonIcon,
                                bigButtonLabel,
                                bigButtonSpinner
                        );
                    }
                }
            }
        }

        // Reached only when a lookup returned null. For example, with the icon absent, id still
        // equals R.id.bigButtonIcon, and getResourceName turns it into its package:type/entry name
        // for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }


    @androidx.annotation.NonNull
    @Override
    public View getRoot() {
        return rootView;
    }
}
