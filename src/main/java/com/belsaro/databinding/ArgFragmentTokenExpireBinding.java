/*
 * Builds and holds the arg_fragment_token_expire layout, whose only looked-up child is a
 * BelsaroNavigationBar: inflate creates the tree and bind finds that bar and wraps it with the
 * ConstraintLayout root.
 */
package com.belsaro.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.belsaro.ui.components.BelsaroNavigationBar;

/**
 * Holds the root ConstraintLayout and its single BelsaroNavigationBar. Both fields are final and
 * set once.
 */
public final class ArgFragmentTokenExpireBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final BelsaroNavigationBar navigationBar;

    public ArgFragmentTokenExpireBinding(@NonNull ConstraintLayout root, @NonNull BelsaroNavigationBar navigationBar) {
        this.root = root;
        this.navigationBar = navigationBar;
    }

    @Override
    @NonNull
    public View getRoot() {
        // Declared as View, so a caller that needs the ConstraintLayout type should read the root
        // field instead of casting.
        return root;
    }

    @androidx.annotation.NonNull
    public static ArgFragmentTokenExpireBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater) {
        // Passes no parent and false, so the root gets no layout parameters from a container and
        // is attached nowhere.
        return inflate(inflater, null, false);
    }

    @androidx.annotation.NonNull
    public static ArgFragmentTokenExpireBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup parent, boolean attachToParent) {
        // Inflation always uses false and the view is added by hand afterwards. attachToParent
        // true with a null parent makes addView throw NullPointerException.
        View root = inflater.inflate(com.belsaro.R.layout.arg_fragment_token_expire, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up the layout's views; a missing one fails with its resource name.
     */
    @androidx.annotation.NonNull
    public static ArgFragmentTokenExpireBinding bind(@androidx.annotation.NonNull View rootView) {
        // With a single lookup, a break can only mean the navigationBar id was not found, so the
        // message always names that id.
        int id;
        missingId: {
            id = com.belsaro.R.id.navigationBar;
            BelsaroNavigationBar navigationBar = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (navigationBar == null) break missingId;
            // The cast requires the layout's root to be a ConstraintLayout; any other root type
            // throws ClassCastException here.
            return new ArgFragmentTokenExpireBinding((ConstraintLayout) rootView, navigationBar);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
