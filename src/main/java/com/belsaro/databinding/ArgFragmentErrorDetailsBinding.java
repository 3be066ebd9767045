/*
 * Binds the views of the arg_fragment_error_details layout. inflate builds the tree and gives its
 * root to bind. bind finds five child views by id, among them a header view and a navigation bar,
 * and passes them with the root cast to ConstraintLayout to the constructor. The view of id
 * headerView must be present for bind to succeed, even though no field holds it. A missing view
 * makes bind throw a NullPointerException that names its resource.
 */
package com.belsaro.databinding;

import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.belsaro.ui.components.BelsaroHeaderView;
import com.belsaro.ui.components.BelsaroNavigationBar;
import com.belsaro.ui.components.BelsaroTextView;

/**
 * As built by bind, each field holds the view whose id shares its name; unlike the other bindings,
 * it offers no ConstraintLayout-typed getter, only getRoot.
 */
@SuppressWarnings("unused")
public final class ArgFragmentErrorDetailsBinding implements ViewBinding {
    @SuppressWarnings("unused")
    @NonNull
    public final ConstraintLayout rootView;

    /**
     * A callable button at the left side of the button bar
     */
    @NonNull
    public final Button copyToClipboardButton;

    /**
     * A callable button at the right side of the button bar
     */
    @NonNull
    public final Button copiedToClipboard;

    /**
     * A callable Belsaro text view, showing the navigation bar title
     */
    @NonNull
    public final BelsaroTextView detailsBox;

    /**
     * A callable navigation bar
     */
    @NonNull
    public final BelsaroNavigationBar header;


    /**
     * The arguments bind passes map by position: leftButton is copyToClipboardButton, rightButton
     * is copiedToClipboard, and navigationBarTitle is the view of id detailsBox.
     */
    public ArgFragmentErrorDetailsBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull Button leftButton,
            @NonNull Button rightButton,
            @NonNull BelsaroTextView navigationBarTitle,
            @NonNull BelsaroHeaderView header,
            @NonNull BelsaroNavigationBar navigationBar
    ) {
        this.rootView = rootView;
        this.copyToClipboardButton = leftButton;
        this.copiedToClipboard = rightButton;
        this.detailsBox = navigationBarTitle;
        // The navigation bar of id header, passed as the last argument, is what the field named
        // header holds.
        this.header = navigationBar;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }

    @androidx.annotation.NonNull
    public static ArgFragmentErrorDetailsBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @androidx.annotation.NonNull
    public static ArgFragmentErrorDetailsBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false, so the inflater returns the layout's own root for bind; if
        // attachToParent is true, parent must be non-null for the addView that follows.
        View root = inflater.inflate(com.belsaro.R.layout.arg_fragment_error_details, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up the layout's views; a missing one fails with its resource name.
     */
    @androidx.annotation.NonNull
    public static ArgFragmentErrorDetailsBinding bind(@androidx.annotation.NonNull View rootView) {
        int id;
        // Each step records id before searching, so a null result breaks out with the id of the
        // missing view.
        missingId: {
            id = com.belsaro.R.id.copyToClipboardButton;
            Button copyToClipboardButton = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (copyToClipboardButton == null) break missingId;
            id = com.belsaro.R.id.copiedToClipboard;
            Button copiedToClipboard = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (copiedToClipboard == null) break missingId;
            id = com.belsaro.R.id.detailsBox;
            BelsaroTextView detailsBox = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (detailsBox == null) break missingId;
            // The lookup for headerView uses a different id from the field named header, which
            // takes the navigation bar found next.
            id = com.belsaro.R.id.headerView;
            BelsaroHeaderView headerView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (headerView == null) break missingId;
            id = com.belsaro.R.id.header;
            BelsaroNavigationBar header = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (header == null) break missingId;
            // Casting the root to ConstraintLayout throws ClassCastException if the layout's root
            // is of another type.
            return new ArgFragmentErrorDetailsBinding((ConstraintLayout) rootView, copyToClipboardButton, copiedToClipboard, detailsBox, headerView, header);
        }
        // Reached only after a break; the message names the resource of the id that was not found.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
