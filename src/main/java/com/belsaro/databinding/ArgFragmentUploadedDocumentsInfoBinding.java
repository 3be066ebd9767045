/*
 * Builds and holds the views of the arg_fragment_uploaded_documents_info layout, whose root is a
 * LinearLayout. bind looks up four children by id and passes them to the constructor, which keeps
 * three of them and the root as fields. The BelsaroTextView found under messageText is required by
 * bind but is not stored, so callers have no field for it.
 */
package com.belsaro.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.belsaro.ui.components.BelsaroBigButton;
import com.belsaro.ui.components.BelsaroNavigationBar;
import com.belsaro.ui.components.BelsaroTextView;

/**
 * Holds final references to a confirm panel layout, with a LinearLayout as root.
 */
public final class ArgFragmentUploadedDocumentsInfoBinding implements ViewBinding {
    @NonNull
    public final LinearLayout root;

    @NonNull
    public final BelsaroBigButton viewDocumentsButton;

    @NonNull
    public final BelsaroNavigationBar navigationBar;

    /**
     * Plain Button, unlike viewDocumentsButton, which is a BelsaroBigButton; bind looks up each by
     * its own id.
     */
    @NonNull
    public final Button deleteAllDocumentsButton;

    /**
     * messageText is the fourth argument, between navigationBar and backButton, so callers must
     * supply it in that position.
     */
    public ArgFragmentUploadedDocumentsInfoBinding(@NonNull LinearLayout root, @NonNull BelsaroBigButton confirmButton,
            @NonNull BelsaroNavigationBar navigationBar, @NonNull BelsaroTextView messageText,
            @NonNull Button backButton) {
        this.root = root;
        this.viewDocumentsButton = confirmButton;
        this.navigationBar = navigationBar;
        // backButton is the fifth argument; bind passes the view found under the
        // deleteAllDocumentsButton id there.
        this.deleteAllDocumentsButton = backButton;
    }

    @Override
    @NonNull
    public View getRoot() {
        // Declared as View, so a caller that needs the LinearLayout type should read the root
        // field instead of casting.
        return root;
    }

    @androidx.annotation.NonNull
    public static ArgFragmentUploadedDocumentsInfoBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater) {
        // Passes no parent and false, so the root gets no layout parameters from a container and
        // is attached nowhere.
        return inflate(inflater, null, false);
    }

    @androidx.annotation.NonNull
    public static ArgFragmentUploadedDocumentsInfoBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup parent, boolean attachToParent) {
        // Inflation always uses false and the view is added by hand afterwards. attachToParent
        // true with a null parent makes addView throw NullPointerException.
        View root = inflater.inflate(com.belsaro.R.layout.arg_fragment_uploaded_documents_info, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up the layout's views; a missing one fails with its resource name.
     */
    @androidx.annotation.NonNull
    public static ArgFragmentUploadedDocumentsInfoBinding bind(@androidx.annotation.NonNull View rootView) {
        // id is set before each of the four lookups, so after a break it names the first view not
        // found, in the order viewDocumentsButton, navigationBar, messageText,
        // deleteAllDocumentsButton.
        int id;
        missingId: {
            id = com.belsaro.R.id.viewDocumentsButton;
            BelsaroBigButton viewDocumentsButton = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (viewDocumentsButton == null) break missingId;
            id = com.belsaro.R.id.navigationBar;
            BelsaroNavigationBar navigationBar = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (navigationBar == null) break missingId;
            id = com.belsaro.R.id.messageText;
            BelsaroTextView messageText = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (messageText == null) break missingId;
            id = com.belsaro.R.id.deleteAllDocumentsButton;
            Button deleteAllDocumentsButton = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (deleteAllDocumentsButton == null) break missingId;
            // The cast requires the layout's root to be a LinearLayout; any other root type throws
            // ClassCastException here.
            return new ArgFragmentUploadedDocumentsInfoBinding((LinearLayout) rootView, viewDocumentsButton, navigationBar, messageText, deleteAllDocumentsButton);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
