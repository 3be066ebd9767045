/*
 * Builds and holds the views of the arg_fragment_link_item_success layout. inflate creates the
 * view tree and hands its root to bind, which finds two BelsaroBigButtons and two BelsaroTextViews
 * by id and passes them to the private constructor. Callers read the views through the public
 * final fields and reach the ConstraintLayout root through getRoot. Nothing changes after
 * construction, so a binding stays tied to the one tree it was built from.
 */
package com.belsaro.databinding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import com.belsaro.ui.components.BelsaroBigButton;
import com.belsaro.ui.components.BelsaroTextView;

/**
 * Binding for the connection success screen.
 */
public final class ArgFragmentLinkItemSuccessBinding implements androidx.viewbinding.ViewBinding {
    /**
     * Private, so callers reach the root only through getRoot.
     */
    @androidx.annotation.NonNull
    private final ConstraintLayout rootView;

    @androidx.annotation.NonNull
    public final BelsaroBigButton connectMoreAccountsButton;

    @androidx.annotation.NonNull
    public final BelsaroBigButton doneButton;

    @androidx.annotation.NonNull
    public final BelsaroTextView successSubtitleTextView;

    @androidx.annotation.NonNull
    public final BelsaroTextView successTitleTextView;

    /**
     * Private, so bind is the only way to make an instance, and each argument fills the field of
     * the same name.
     */
    private ArgFragmentLinkItemSuccessBinding(@androidx.annotation.NonNull ConstraintLayout rootView, @androidx.annotation.NonNull BelsaroBigButton connectMoreAccountsButton, @androidx.annotation.NonNull BelsaroBigButton doneButton, @androidx.annotation.NonNull BelsaroTextView successSubtitleTextView, @androidx.annotation.NonNull BelsaroTextView successTitleTextView) {
        this.rootView = rootView;
        this.connectMoreAccountsButton = connectMoreAccountsButton;
        this.doneButton = doneButton;
        this.successSubtitleTextView = successSubtitleTextView;
        this.successTitleTextView = successTitleTextView;
    }

    /**
     * Declares ConstraintLayout rather than View as its return type, which Java allows for an
     * override, so callers get the root's real type without a cast.
     */
    @Override
    @androidx.annotation.NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @androidx.annotation.NonNull
    public static ArgFragmentLinkItemSuccessBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater) {
        // Passes no parent and false, so the root gets no layout parameters from a container and
        // is attached nowhere.
        return inflate(inflater, null, false);
    }

    @androidx.annotation.NonNull
    public static ArgFragmentLinkItemSuccessBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup parent, boolean attachToParent) {
        // Inflation always uses false and the view is added by hand afterwards, so both cases
        // share one path; a given parent still lets the inflater build layout parameters for the
        // root. attachToParent true with a null parent makes addView throw NullPointerException.
        View root = inflater.inflate(com.belsaro.R.layout.arg_fragment_link_item_success, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up the layout's views; a missing one fails with its resource name.
     */
    @androidx.annotation.NonNull
    public static ArgFragmentLinkItemSuccessBinding bind(@androidx.annotation.NonNull View rootView) {
        // id is set before each lookup, so after a break it holds the id of the first view not
        // found. Lookups run connectMoreAccountsButton, doneButton, successSubtitleTextView,
        // successTitleTextView, and only the first missing one is reported.
        int id;
        missingId: {
            id = com.belsaro.R.id.connectMoreAccountsButton;
            BelsaroBigButton connectMoreAccountsButton = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (connectMoreAccountsButton == null) break missingId;
            id = com.belsaro.R.id.doneButton;
            BelsaroBigButton doneButton = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (doneButton == null) break missingId;
            id = com.belsaro.R.id.successSubtitleTextView;
            BelsaroTextView successSubtitleTextView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (successSubtitleTextView == null) break missingId;
            id = com.belsaro.R.id.successTitleTextView;
            BelsaroTextView successTitleTextView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (successTitleTextView == null) break missingId;
            // The cast requires the layout's root to be a ConstraintLayout; any other root type
            // throws ClassCastException here.
            return new ArgFragmentLinkItemSuccessBinding((ConstraintLayout) rootView, connectMoreAccountsButton, doneButton, successSubtitleTextView, successTitleTextView);
        }
        // Reached only through a break; getResourceName turns the int id into its
        // package:type/name form for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
