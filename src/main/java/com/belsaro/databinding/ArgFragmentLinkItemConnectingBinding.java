/*
 * Binds the views of the arg_fragment_link_item_connecting layout under a ConstraintLayout root: a
 * loading circle, three text views, a navigation bar, a logo image and a plain View. inflate
 * builds the view tree from the layout resource and delegates to bind. bind looks up the seven
 * children by id, in the same order as the fields, and passes them to the constructor. The
 * constructor only copies references, so each field points at a view inside the tree that getRoot
 * returns.
 */
package com.belsaro.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.belsaro.ui.components.BelsaroNavigationBar;
import com.belsaro.ui.components.BelsaroTextView;
import com.belsaro.ui.components.loader.LoadingCircle;

/**
 * Holds direct references to the views of one inflated layout so callers avoid repeated lookups.
 * Every field is final and assigned once in the constructor.
 */
public final class ArgFragmentLinkItemConnectingBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final LoadingCircle animation;

    @NonNull
    public final BelsaroTextView connectingTitle;

    @NonNull
    public final BelsaroTextView connectingSubtitle;

    @NonNull
    public final BelsaroTextView textTertiary;

    @NonNull
    public final BelsaroNavigationBar navigationBar;

    @NonNull
    public final AppCompatImageView partnerLogoImageView;

    /**
     * Typed as plain View, so bind accepts any widget with this id. Code needing a layout-specific
     * method must cast it first.
     */
    @NonNull
    public final View progressBarConstraintLayout;

    /**
     * Arguments are positional and several share a type, such as the three BelsaroTextViews, so
     * passing them out of order still compiles but wires the wrong views.
     */
    public ArgFragmentLinkItemConnectingBinding(@NonNull ConstraintLayout rootView, @NonNull LoadingCircle loadingCircle,
            @NonNull BelsaroTextView textPrimary, @NonNull BelsaroTextView textSecondary,
            @NonNull BelsaroTextView textTertiary, @NonNull BelsaroNavigationBar navigationBar,
            @NonNull AppCompatImageView icon, @NonNull ConstraintLayout parent, @NonNull View divider) {
        this.root = rootView;
        this.animation = loadingCircle;
        this.connectingTitle = textPrimary;
        this.connectingSubtitle = textSecondary;
        this.textTertiary = textTertiary;
        this.navigationBar = navigationBar;
        this.partnerLogoImageView = icon;
        // The last argument, not the ConstraintLayout before it, fills
        // progressBarConstraintLayout. bind passes the cast root into that earlier parent slot.
        this.progressBarConstraintLayout = divider;
    }

    @Override
    @NonNull
    public View getRoot() {
        // Returns the ConstraintLayout passed as rootView, the view to attach to a parent.
        return root;
    }

    @androidx.annotation.NonNull
    public static ArgFragmentLinkItemConnectingBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater) {
        // Builds a detached tree. The caller must add getRoot to a parent itself.
        return inflate(inflater, null, false);
    }

    @androidx.annotation.NonNull
    public static ArgFragmentLinkItemConnectingBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup parent, boolean attachToParent) {
        // With attachToRoot false the inflater uses parent only for layout params; the attach
        // happens below, when requested.
        View root = inflater.inflate(com.belsaro.R.layout.arg_fragment_link_item_connecting, parent, false);
        if (attachToParent) {
            // A true attachToParent with a null parent throws NullPointerException here.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up the layout's views; a missing one fails with its resource name.
     */
    @androidx.annotation.NonNull
    public static ArgFragmentLinkItemConnectingBinding bind(@androidx.annotation.NonNull View rootView) {
        int id;
        // id is declared outside the block, so its last assigned value survives the break and
        // feeds the exception message.
        missingId: {
            id = com.belsaro.R.id.animation;
            // findChildViewById returns null when no child has the id, and that null triggers the
            // break. A view of the wrong type fails instead with ClassCastException on assignment.
            LoadingCircle animation = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (animation == null) break missingId;
            id = com.belsaro.R.id.connectingTitle;
            BelsaroTextView connectingTitle = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (connectingTitle == null) break missingId;
            id = com.belsaro.R.id.connectingSubtitle;
            BelsaroTextView connectingSubtitle = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (connectingSubtitle == null) break missingId;
            id = com.belsaro.R.id.textTertiary;
            BelsaroTextView textTertiary = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (textTertiary == null) break missingId;
            id = com.belsaro.R.id.navigationBar;
            BelsaroNavigationBar navigationBar = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (navigationBar == null) break missingId;
            id = com.belsaro.R.id.partnerLogoImageView;
            AppCompatImageView partnerLogoImageView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (partnerLogoImageView == null) break missingId;
            id = com.belsaro.R.id.progressBarConstraintLayout;
            View progressBarConstraintLayout = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (progressBarConstraintLayout == null) break missingId;
            // Both rootView casts need a ConstraintLayout root. The second fills the parent slot,
            // and the other arguments must stay in the constructor's order.
            return new ArgFragmentLinkItemConnectingBinding((ConstraintLayout) rootView, animation, connectingTitle, connectingSubtitle, textTertiary, navigationBar, partnerLogoImageView, (ConstraintLayout) rootView, progressBarConstraintLayout);
        }
        // Reached only through a break. The message names the resource of the first id that was
        // not found.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
