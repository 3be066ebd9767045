/*
 * Binds the views of the arg_forms_files_header_item layout. inflate builds the tree and gives its
 * root to bind. bind finds a header view and two text views by id and passes them, with the root
 * cast to ConstraintLayout, to the constructor. A missing view makes bind throw a
 * NullPointerException naming its resource.
 */
package com.belsaro.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.belsaro.ui.components.BelsaroHeaderView;
import com.belsaro.ui.components.BelsaroTextView;

/**
 * As built by bind, each field holds the view whose id shares its name.
 */
@SuppressWarnings("unused")
public final class ArgFormsFilesHeaderItemBinding implements ViewBinding {
    /**
     * The main layout root of the header
     */
    @NonNull
    public final ConstraintLayout rootView;

    /**
     * A callable header view (from {@link BelsaroHeaderView})
     */
    @NonNull
    public final BelsaroHeaderView header;

    /**
     * A callable title text (from {@link BelsaroTextView})
     */
    @NonNull
    public final BelsaroTextView subtitle;

    /**
     * A callable subtitle text (from {@link BelsaroTextView})
     */
    @NonNull
    public final BelsaroTextView filesCount;


    /**
     * The parameter order differs from the field order: titleText fills subtitle and subtitleText
     * fills filesCount.
     */
    public ArgFormsFilesHeaderItemBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull BelsaroTextView titleText,
            @NonNull BelsaroHeaderView headerView,
            @NonNull BelsaroTextView subtitleText
    ) {
        this.rootView = rootView;
        this.subtitle = titleText;
        this.header = headerView;
        this.filesCount = subtitleText;
    }

    /**
     * Returns the same object as getRoot, typed as ConstraintLayout.
     */
    public @NonNull ConstraintLayout getRootLayout() {
        return rootView;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }

    @androidx.annotation.NonNull
    public static ArgFormsFilesHeaderItemBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @androidx.annotation.NonNull
    public static ArgFormsFilesHeaderItemBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToRoot false so that the returned view is this layout's root, which
        // bind needs; attaching to parent, which must then be non-null, follows by hand.
        View root = inflater.inflate(com.belsaro.R.layout.arg_forms_files_header_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up the layout's views; a missing one fails with its resource name.
     */
    @androidx.annotation.NonNull
    public static ArgFormsFilesHeaderItemBinding bind(@androidx.annotation.NonNull View rootView) {
        int id;
        // Each lookup sets id first, so a null result breaks to the throw with the id of the view
        // that is missing.
        missingId: {
            id = com.belsaro.R.id.subtitle;
            BelsaroTextView subtitle = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (subtitle == null) break missingId;
            id = com.belsaro.R.id.header;
            BelsaroHeaderView header = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (header == null) break missingId;
            id = com.belsaro.R.id.filesCount;
            BelsaroTextView filesCount = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (filesCount == null) break missingId;
            // The view of id subtitle goes in as titleText and the view of id filesCount as
            // subtitleText.
            return new ArgFormsFilesHeaderItemBinding((ConstraintLayout) rootView, subtitle, header, filesCount);
        }
        // Reached only through a break; the message carries the resource name of the missing id.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
