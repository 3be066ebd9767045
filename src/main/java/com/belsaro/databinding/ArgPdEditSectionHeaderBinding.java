/*
 * Binds the arg_pd_edit_section_header layout, a ConstraintLayout root with one BelsaroTextView,
 * title. inflate builds the tree and passes its root to bind, which requires the title by ID.
 * getRoot and getRootLayout both return that root, typed as View and ConstraintLayout
 * respectively.
 */
package com.belsaro.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.belsaro.ui.components.BelsaroTextView;

@SuppressWarnings("unused")
public final class ArgPdEditSectionHeaderBinding implements androidx.viewbinding.ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    /**
     * A callable view, holding a text row text
     */
    @NonNull
    public final BelsaroTextView title;


    public ArgPdEditSectionHeaderBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull BelsaroTextView textView
    ) {
        this.rootView = rootView;
        this.title = textView;
    }

    public @NonNull ConstraintLayout getRootLayout() {
        return rootView;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }

    @androidx.annotation.NonNull
    public static ArgPdEditSectionHeaderBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @androidx.annotation.NonNull
    public static ArgPdEditSectionHeaderBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup parent, boolean attachToParent) {
        // Passing false keeps the returned view the header root for bind; addView does any
        // attaching.
        View root = inflater.inflate(com.belsaro.R.layout.arg_pd_edit_section_header, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up the layout's views; a missing one fails with its resource name.
     */
    @androidx.annotation.NonNull
    public static ArgPdEditSectionHeaderBinding bind(@androidx.annotation.NonNull View rootView) {
        int id;
        // With a single lookup, a missing title is the only way to reach the throw.
        missingId: {
            id = com.belsaro.R.id.title;
            BelsaroTextView title = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (title == null) break missingId;
            // The cast throws ClassCastException if the layout root is not a ConstraintLayout.
            return new ArgPdEditSectionHeaderBinding((ConstraintLayout) rootView, title);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
