/*
 * Binds the views of the arg_forms_files_footer_item layout. inflate creates the tree and passes
 * its root to bind. bind looks up three child views by id and hands them, together with the root
 * cast to ConstraintLayout, to the constructor, which stores them. A missing view ends in a
 * NullPointerException that names its resource.
 */
package com.belsaro.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.belsaro.ui.components.BelsaroTextView;

/**
 * As built by bind, each field holds the view whose id shares its name, and rootView is the
 * layout's root.
 */
@SuppressWarnings("unused")
public final class ArgFormsFilesFooterItemBinding implements androidx.viewbinding.ViewBinding {
    /**
     * The main layout root of a list item
     */
    @NonNull
    public final ConstraintLayout rootView;

    /**
     * A callable label holding the list item label
     */
    @NonNull
    public final BelsaroTextView newFileUploadLabel;

    /**
     * A callable view holding the list item value
     */
    @NonNull
    public final BelsaroTextView formFilesFooterMaxReachedView;

    /**
     * A callable inner container of a list item
     */
    @NonNull
    public final ConstraintLayout newFileUploadButton;


    /**
     * bind passes the root twice, in the first and fourth positions, so iconLayout receives the
     * root itself and not a child view.
     */
    public ArgFormsFilesFooterItemBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull BelsaroTextView labelText,
            @NonNull ConstraintLayout innerLayout,
            @NonNull ConstraintLayout iconLayout,
            @NonNull BelsaroTextView valueText
    ) {
        this.rootView = rootView;
        this.newFileUploadLabel = labelText;
        // innerLayout is the view of id newFileUploadButton.
        this.newFileUploadButton = innerLayout;
        this.formFilesFooterMaxReachedView = valueText;
    }

    /**
     * Returns the same object as getRoot, typed as ConstraintLayout.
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
    public static ArgFormsFilesFooterItemBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @androidx.annotation.NonNull
    public static ArgFormsFilesFooterItemBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching so that the layout's own root comes back for bind; parent, if
        // given, only supplies layout params until the manual addView, which needs a non-null
        // parent.
        View root = inflater.inflate(com.belsaro.R.layout.arg_forms_files_footer_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up the layout's views; a missing one fails with its resource name.
     */
    @androidx.annotation.NonNull
    public static ArgFormsFilesFooterItemBinding bind(@androidx.annotation.NonNull View rootView) {
        int id;
        // A null lookup breaks out with id still set to the missing view's id, which the message
        // below uses.
        missingId: {
            id = com.belsaro.R.id.newFileUploadLabel;
            BelsaroTextView newFileUploadLabel = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (newFileUploadLabel == null) break missingId;
            id = com.belsaro.R.id.newFileUploadButton;
            ConstraintLayout newFileUploadButton = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (newFileUploadButton == null) break missingId;
            id = com.belsaro.R.id.formFilesFooterMaxReachedView;
            BelsaroTextView formFilesFooterMaxReachedView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (formFilesFooterMaxReachedView == null) break missingId;
            // Casting the root to ConstraintLayout fails with ClassCastException if the root is of
            // another type.
            return new ArgFormsFilesFooterItemBinding((ConstraintLayout) rootView, newFileUploadLabel, newFileUploadButton, (ConstraintLayout) rootView, formFilesFooterMaxReachedView);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
