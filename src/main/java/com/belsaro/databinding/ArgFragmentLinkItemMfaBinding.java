/*
 * Binds the views of the arg_fragment_link_item_mfa layout under a ConstraintLayout root: an edit
 * text with a floating hint, a big continue button, two other buttons, a navigation bar and text
 * labels. inflate builds the tree from the layout resource and delegates to bind. bind looks up
 * eight children by id and passes them with the root to the constructor, which stores seven of
 * them. A missing child makes bind throw with the missing id's resource name.
 */
package com.belsaro.databinding;

import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.belsaro.ui.components.BelsaroBigButton;
import com.belsaro.ui.components.BelsaroFloatingHintEditText;
import com.belsaro.ui.components.BelsaroNavigationBar;
import com.belsaro.ui.components.BelsaroTextView;
import com.belsaro.ui.components.BelsaroUnderlinedButton;

/**
 * Holds final references to the views of a form layout. root is what getRoot returns.
 */
public final class ArgFragmentLinkItemMfaBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final BelsaroBigButton continueButton;

    /**
     * Filled from the titleText argument, which bind supplies with the view found under the
     * subtitle id.
     */
    @NonNull
    public final BelsaroTextView subtitle;

    @NonNull
    public final BelsaroFloatingHintEditText mfaEditText;

    @NonNull
    public final BelsaroNavigationBar navigationBar;

    /**
     * Declared as plain Button, so the layout's view with this id must be a Button or a subclass,
     * or the assignment in bind throws ClassCastException.
     */
    @NonNull
    public final Button openEmailAppButton;

    @NonNull
    public final BelsaroUnderlinedButton requestNewCodeButton;

    /**
     * Filled from the helperText slot, which receives the view that bind found under the errorText
     * id.
     */
    @NonNull
    public final BelsaroTextView errorText;

    /**
     * Arguments are positional. helperText is the eighth; the ninth is also an BelsaroTextView, so
     * swapping the two compiles and binds the other view.
     */
    public ArgFragmentLinkItemMfaBinding(
            @NonNull ConstraintLayout root,
            @NonNull BelsaroBigButton submitButton,
            @NonNull BelsaroTextView titleText,
            @NonNull BelsaroFloatingHintEditText inputField,
            @NonNull BelsaroNavigationBar navigationBar,
            @NonNull Button cancelButton,
            @NonNull BelsaroUnderlinedButton linkButton,
            @NonNull BelsaroTextView helperText,
            @NonNull BelsaroTextView helperTextUnused) {
        this.root = root;
        this.continueButton = submitButton;
        this.subtitle = titleText;
        this.mfaEditText = inputField;
        this.navigationBar = navigationBar;
        this.openEmailAppButton = cancelButton;
        this.requestNewCodeButton = linkButton;
        this.errorText = helperText;
    }

    @Override
    @NonNull
    public View getRoot() {
        // Returns the ConstraintLayout passed as root.
        return root;
    }

    @androidx.annotation.NonNull
    public static ArgFragmentLinkItemMfaBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater) {
        // Builds a detached tree. The caller must add getRoot to a parent itself.
        return inflate(inflater, null, false);
    }

    @androidx.annotation.NonNull
    public static ArgFragmentLinkItemMfaBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false here, so parent only supplies layout params; the attach happens
        // below, when requested.
        View root = inflater.inflate(com.belsaro.R.layout.arg_fragment_link_item_mfa, parent, false);
        if (attachToParent) {
            // A true attachToParent with a null parent throws NullPointerException here.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up the layout's views; a missing one fails with its resource name.
     */
    @androidx.annotation.NonNull
    public static ArgFragmentLinkItemMfaBinding bind(@androidx.annotation.NonNull View rootView) {
        int id;
        // Each lookup assigns id before it searches. A break therefore leaves id naming the first
        // view that was not found.
        missingId: {
            id = com.belsaro.R.id.continueButton;
            BelsaroBigButton continueButton = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (continueButton == null) break missingId;
            id = com.belsaro.R.id.subtitle;
            BelsaroTextView subtitle = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (subtitle == null) break missingId;
            id = com.belsaro.R.id.mfaEditText;
            BelsaroFloatingHintEditText mfaEditText = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (mfaEditText == null) break missingId;
            id = com.belsaro.R.id.navigationBar;
            BelsaroNavigationBar navigationBar = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (navigationBar == null) break missingId;
            id = com.belsaro.R.id.openEmailAppButton;
            Button openEmailAppButton = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (openEmailAppButton == null) break missingId;
            id = com.belsaro.R.id.requestNewCodeButton;
            BelsaroUnderlinedButton requestNewCodeButton = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (requestNewCodeButton == null) break missingId;
            id = com.belsaro.R.id.errorText;
            BelsaroTextView errorText = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (errorText == null) break missingId;
            // This view must exist for bind to succeed, even though the constructor keeps no
            // reference to it.
            id = com.belsaro.R.id.helperTextUnused;
            BelsaroTextView helperTextUnused = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (helperTextUnused == null) break missingId;
            // The cast needs a ConstraintLayout root. errorText and helperTextUnused share a type,
            // so their order here decides which one the errorText field holds.
            return new ArgFragmentLinkItemMfaBinding((ConstraintLayout) rootView, continueButton, subtitle, mfaEditText, navigationBar, openEmailAppButton, requestNewCodeButton, errorText, helperTextUnused);
        }
        // Reached only through a break. The message names the resource of the first missing id.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
