/*
 * Wraps the views of the arg_fragment_form_success layout in one object, so screens reach them
 * through fields instead of lookups. Callers either call inflate, which builds the view tree from
 * the layout resource and passes it to bind, or call bind on a tree they already have. bind finds
 * each required child by id and hands them all to the constructor, which stores the references. A
 * missing child stops the whole binding with an exception, and getRoot returns only the
 * LinearLayout at the top.
 */
package com.belsaro.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.belsaro.ui.components.BelsaroBigButton;
import com.belsaro.ui.components.BelsaroTextView;

/**
 * Binding for a row with a title, an action button and a big button. The root is a LinearLayout,
 * and all fields are final.
 */
public final class ArgFragmentFormSuccessBinding implements ViewBinding {
    /**
     * The layout's top view. bind casts the view it is given to LinearLayout, so a root of any
     * other type fails with ClassCastException before the constructor runs.
     */
    @NonNull
    public final LinearLayout rootView;

    /**
     * The action button of the row
     */
    @NonNull
    public final Button connectMoreAccountsButton;

    /**
     * The big button field
     */
    @NonNull
    public final BelsaroBigButton doneButton;

    /**
     * The main title
     */
    @NonNull
    public final BelsaroTextView successTitleTextView;


    /**
     * Takes views that were already found, matched by position, and does no lookup itself.
     */
    public ArgFragmentFormSuccessBinding(
            @NonNull LinearLayout rootView,
            @NonNull Button actionButton,
            @NonNull BelsaroBigButton bigButton,
            @NonNull ImageView imageView,
            @NonNull BelsaroTextView titleText
    ) {
        this.rootView = rootView;
        this.connectMoreAccountsButton = actionButton;
        this.doneButton = bigButton;
        this.successTitleTextView = titleText;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }

    @androidx.annotation.NonNull
    public static ArgFragmentFormSuccessBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater) {
        // Builds a detached tree. The caller must add getRoot to a parent itself.
        return inflate(inflater, null, false);
    }

    @androidx.annotation.NonNull
    public static ArgFragmentFormSuccessBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot false lets the inflater build the root's layout params
        // from parent, while the attach is done by hand below.
        View root = inflater.inflate(com.belsaro.R.layout.arg_fragment_form_success, parent, false);
        if (attachToParent) {
            // Reached only when attachToParent is true, so that case needs a non-null parent or
            // addView throws NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up the layout's views; a missing one fails with its resource name.
     */
    @androidx.annotation.NonNull
    public static ArgFragmentFormSuccessBinding bind(@androidx.annotation.NonNull View rootView) {
        int id;
        // Each lookup assigns id before it searches. When a break leaves this block, id holds the
        // first view that was not found, and the throw below reports it. Lookups stop at that
        // first miss.
        missingId: {
            id = com.belsaro.R.id.connectMoreAccountsButton;
            Button connectMoreAccountsButton = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (connectMoreAccountsButton == null) break missingId;
            id = com.belsaro.R.id.doneButton;
            BelsaroBigButton doneButton = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (doneButton == null) break missingId;
            id = com.belsaro.R.id.imageView;
            // imageView must be present for bind to succeed, even though no field of this class
            // keeps it.
            ImageView imageView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) break missingId;
            id = com.belsaro.R.id.successTitleTextView;
            BelsaroTextView successTitleTextView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (successTitleTextView == null) break missingId;
            // The arguments follow the constructor's order: root, action button, big button,
            // image, then title.
            return new ArgFragmentFormSuccessBinding((LinearLayout) rootView, connectMoreAccountsButton, doneButton, imageView, successTitleTextView);
        }
        // Reached only through a break. getResourceName turns the saved id into its resource name
        // for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
