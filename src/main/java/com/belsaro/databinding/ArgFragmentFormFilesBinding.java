/*
 * Binds the arg_fragment_form_files layout, a ConstraintLayout root holding a done button, a
 * RecyclerView of fields and a navigation bar. inflate creates the tree and hands its root to
 * bind. bind requires those three children by ID and builds the binding, which keeps them in final
 * fields.
 */
package com.belsaro.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.belsaro.ui.components.BelsaroBigButton;
import com.belsaro.ui.components.BelsaroNavigationBar;

@SuppressWarnings("unused")
public final class ArgFragmentFormFilesBinding implements androidx.viewbinding.ViewBinding {
    @SuppressWarnings("unused")
    @NonNull
    public final ConstraintLayout rootView;

    /**
     * A callable Belsaro Big Button
     */
    @NonNull
    public final BelsaroBigButton doneButton;

    /**
     * A callable RecyclerView, for displaying any list items
     */
    @NonNull
    public final RecyclerView fieldsRecyclerView;

    /**
     * A callable navigation bar
     */
    @NonNull
    public final BelsaroNavigationBar navigationBar;


    /**
     * bind passes its root view for rootView, header and navigationScreenFooterRoot alike, so the
     * three ConstraintLayout slots all receive the same view when bound from a layout.
     */
    public ArgFragmentFormFilesBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout header,
            @NonNull BelsaroBigButton bigButton,
            @NonNull RecyclerView listView,
            @NonNull BelsaroNavigationBar navigationBar,
            @NonNull ConstraintLayout navigationScreenFooterRoot
    ) {
        this.rootView = rootView;
        this.doneButton = bigButton;
        this.fieldsRecyclerView = listView;
        this.navigationBar = navigationBar;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }

    @androidx.annotation.NonNull
    public static ArgFragmentFormFilesBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @androidx.annotation.NonNull
    public static ArgFragmentFormFilesBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup parent, boolean attachToParent) {
        // False keeps inflate returning the layout root; any attachment is done by addView below.
        View root = inflater.inflate(com.belsaro.R.layout.arg_fragment_form_files, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up the layout's views; a missing one fails with its resource name.
     */
    @androidx.annotation.NonNull
    public static ArgFragmentFormFilesBinding bind(@androidx.annotation.NonNull View rootView) {
        int id;
        // Lookups run done button, list, then navigation bar, and the first one not found is the
        // one named in the exception.
        missingId: {
            id = com.belsaro.R.id.doneButton;
            BelsaroBigButton doneButton = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (doneButton == null) break missingId;
            id = com.belsaro.R.id.fieldsRecyclerView;
            RecyclerView fieldsRecyclerView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (fieldsRecyclerView == null) break missingId;
            id = com.belsaro.R.id.navigationBar;
            BelsaroNavigationBar navigationBar = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (navigationBar == null) break missingId;
            // One cast result fills three slots. A root that is not a ConstraintLayout fails at
            // the first cast with ClassCastException.
            return new ArgFragmentFormFilesBinding((ConstraintLayout) rootView, (ConstraintLayout) rootView, doneButton, fieldsRecyclerView, navigationBar, (ConstraintLayout) rootView);
        }
        // id holds whatever ID was last assigned before the break.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
