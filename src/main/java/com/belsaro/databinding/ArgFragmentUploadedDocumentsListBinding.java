/*
 * Builds and holds the views of the arg_fragment_uploaded_documents_list layout. bind looks up
 * five child views by id and passes them, with the root repeated in four ConstraintLayout slots,
 * to a nine-argument constructor that keeps only the root, the RecyclerView and contentLayout.
 * inflate creates the view tree and delegates to bind. imageView, backIcon and toolbar are not
 * stored, but bind still fails when any of them is absent.
 */
package com.belsaro.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/**
 * Holds final references to a list layout. getRoot returns rootView.
 */
public final class ArgFragmentUploadedDocumentsListBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final RecyclerView filesRecyclerView;

    /**
     * Filled from the seventh argument, which bind takes from the contentLayout id lookup, not
     * from the root.
     */
    @NonNull
    public final ConstraintLayout contentLayout;

    /**
     * Takes nine positional arguments but fills only three fields. itemList is the fourth argument
     * and contentLayout the seventh, and several ConstraintLayouts surround them, so order decides
     * which view is bound.
     */
    public ArgFragmentUploadedDocumentsListBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull AppCompatImageView imageView,
            @NonNull AppCompatImageView backIcon,
            @NonNull RecyclerView itemList,
            @NonNull ConstraintLayout emptyStateView,
            @NonNull Toolbar toolbar,
            @NonNull ConstraintLayout contentLayout,
            @NonNull ConstraintLayout rootContentLayout,
            @NonNull ConstraintLayout provider) {
        // bind passes the same root object as rootView, emptyStateView, rootContentLayout and
        // provider, so only the first of these is kept.
        this.rootView = rootView;
        this.filesRecyclerView = itemList;
        this.contentLayout = contentLayout;
    }

    @Override
    @NonNull
    public View getRoot() {
        // Declared as View, so a caller that needs the ConstraintLayout type should read the
        // rootView field instead of casting.
        return rootView;
    }

    @androidx.annotation.NonNull
    public static ArgFragmentUploadedDocumentsListBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater) {
        // Passes no parent and false, so the root gets no layout parameters from a container and
        // is attached nowhere.
        return inflate(inflater, null, false);
    }

    @androidx.annotation.NonNull
    public static ArgFragmentUploadedDocumentsListBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup parent, boolean attachToParent) {
        // Inflation always uses false and the view is added by hand afterwards. attachToParent
        // true with a null parent makes addView throw NullPointerException.
        View root = inflater.inflate(com.belsaro.R.layout.arg_fragment_uploaded_documents_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up the layout's views; a missing one fails with its resource name.
     */
    @androidx.annotation.NonNull
    public static ArgFragmentUploadedDocumentsListBinding bind(@androidx.annotation.NonNull View rootView) {
        // id is set before each of the five lookups, so after a break it names the first view not
        // found, in the order imageView, backIcon, filesRecyclerView, toolbar, contentLayout.
        int id;
        missingId: {
            id = com.belsaro.R.id.imageView;
            AppCompatImageView imageView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) break missingId;
            id = com.belsaro.R.id.backIcon;
            AppCompatImageView backIcon = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (backIcon == null) break missingId;
            id = com.belsaro.R.id.filesRecyclerView;
            RecyclerView filesRecyclerView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (filesRecyclerView == null) break missingId;
            id = com.belsaro.R.id.toolbar;
            Toolbar toolbar = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) break missingId;
            id = com.belsaro.R.id.contentLayout;
            ConstraintLayout contentLayout = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) break missingId;
            // By position: 1 root, 2 imageView, 3 backIcon, 4 filesRecyclerView, 5 root, 6
            // toolbar, 7 contentLayout, 8 root, 9 root. Positions 4 and 7 fill filesRecyclerView
            // and contentLayout, and each root cast throws ClassCastException unless the root is a
            // ConstraintLayout.
            return new ArgFragmentUploadedDocumentsListBinding((ConstraintLayout) rootView, imageView, backIcon, filesRecyclerView, (ConstraintLayout) rootView, toolbar, contentLayout, (ConstraintLayout) rootView, (ConstraintLayout) rootView);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
