/*
 * Builds and holds the views of the arg_fragment_pay_distribution_success layout: a navigation
 * bar, a logo, two BelsaroBigButtons, an icon, title and subtitle text, a LinearLayout and three
 * more TextViews. inflate creates the view tree and hands the root to bind, which looks up each of
 * the eleven child views by id and passes all of them, plus the root, to the private constructor.
 * Every view found is kept in a field, and none can be reassigned. A layout that lacks any of the
 * eleven ids cannot produce a binding at all, so every field is non-null whenever an instance
 * exists.
 */
package com.belsaro.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import com.belsaro.ui.components.BelsaroBigButton;
import com.belsaro.ui.components.BelsaroLinkItemLogo;
import com.belsaro.ui.components.BelsaroNavigationBar;

/**
 * Binding for the pay distribution success screen.
 */
public final class ArgFragmentPayDistributionSuccessBinding implements androidx.viewbinding.ViewBinding {
    /**
     * Private, so callers reach the root only through getRoot, which returns it with its
     * ConstraintLayout type.
     */
    @androidx.annotation.NonNull
    private final ConstraintLayout rootView;

    @androidx.annotation.NonNull
    public final BelsaroNavigationBar navigationBar;

    @androidx.annotation.NonNull
    public final BelsaroLinkItemLogo clientLogo;

    @androidx.annotation.NonNull
    public final BelsaroBigButton connectMoreAccountsButton;

    @androidx.annotation.NonNull
    public final BelsaroBigButton doneButton;

    @androidx.annotation.NonNull
    public final ImageView iconView;

    @androidx.annotation.NonNull
    public final TextView successTitleTextView;

    @androidx.annotation.NonNull
    public final TextView successSubtitleTextView;

    /**
     * Typed LinearLayout, while the three partial labels that follow are plain TextViews; bind
     * looks up each of the four separately, so all must be present.
     */
    @androidx.annotation.NonNull
    public final LinearLayout partialSuccessBoxes;

    @androidx.annotation.NonNull
    public final TextView partialSuccessLabel;

    @androidx.annotation.NonNull
    public final TextView partialFailureLabel;

    @androidx.annotation.NonNull
    public final TextView partialSuccessContactDetailsLabel;

    /**
     * Private, so bind is the only way to make an instance. Arguments come in the same order as
     * bind's lookups, and each fills the field of the same name.
     */
    private ArgFragmentPayDistributionSuccessBinding(@androidx.annotation.NonNull ConstraintLayout rootView, @androidx.annotation.NonNull BelsaroNavigationBar navigationBar, @androidx.annotation.NonNull BelsaroLinkItemLogo clientLogo, @androidx.annotation.NonNull BelsaroBigButton connectMoreAccountsButton, @androidx.annotation.NonNull BelsaroBigButton doneButton, @androidx.annotation.NonNull ImageView iconView, @androidx.annotation.NonNull TextView successTitleTextView, @androidx.annotation.NonNull TextView successSubtitleTextView, @androidx.annotation.NonNull LinearLayout partialSuccessBoxes, @androidx.annotation.NonNull TextView partialSuccessLabel, @androidx.annotation.NonNull TextView partialFailureLabel, @androidx.annotation.NonNull TextView partialSuccessContactDetailsLabel) {
        this.rootView = rootView;
        this.navigationBar = navigationBar;
        this.clientLogo = clientLogo;
        this.connectMoreAccountsButton = connectMoreAccountsButton;
        this.doneButton = doneButton;
        this.iconView = iconView;
        this.successTitleTextView = successTitleTextView;
        this.successSubtitleTextView = successSubtitleTextView;
        this.partialSuccessBoxes = partialSuccessBoxes;
        this.partialSuccessLabel = partialSuccessLabel;
        this.partialFailureLabel = partialFailureLabel;
        this.partialSuccessContactDetailsLabel = partialSuccessContactDetailsLabel;
    }

    /**
     * Declares ConstraintLayout rather than View as its return type, which Java allows for an
     * override, so callers get the root's real type without a cast.
     */
    @Override
    @androidx.annotation.NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @androidx.annotation.NonNull
    public static ArgFragmentPayDistributionSuccessBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater) {
        // Passes no parent and false, so the root gets no layout parameters from a container and
        // is attached nowhere.
        return inflate(inflater, null, false);
    }

    @androidx.annotation.NonNull
    public static ArgFragmentPayDistributionSuccessBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup parent, boolean attachToParent) {
        // Inflation always uses false and the view is added by hand afterwards, so both cases
        // share one path; a given parent still lets the inflater build layout parameters.
        // attachToParent true with a null parent makes addView throw NullPointerException.
        View root = inflater.inflate(com.belsaro.R.layout.arg_fragment_pay_distribution_success, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up the layout's views; a missing one fails with its resource name.
     */
    @androidx.annotation.NonNull
    public static ArgFragmentPayDistributionSuccessBinding bind(@androidx.annotation.NonNull View rootView) {
        // id is set before each lookup, so after a break it holds the id of the first view not
        // found. For example, if only partialFailureLabel is absent, the first nine lookups
        // succeed, the tenth breaks with id equal to R.id.partialFailureLabel, and the message
        // names that id.
        int id;
        missingId: {
            id = com.belsaro.R.id.navigationBar;
            BelsaroNavigationBar navigationBar = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (navigationBar == null) break missingId;
            id = com.belsaro.R.id.clientLogo;
            BelsaroLinkItemLogo clientLogo = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (clientLogo == null) break missingId;
            id = com.belsaro.R.id.connectMoreAccountsButton;
            BelsaroBigButton connectMoreAccountsButton = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (connectMoreAccountsButton == null) break missingId;
            id = com.belsaro.R.id.doneButton;
            BelsaroBigButton doneButton = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (doneButton == null) break missingId;
            id = com.belsaro.R.id.iconView;
            ImageView iconView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (iconView == null) break missingId;
            id = com.belsaro.R.id.successTitleTextView;
            TextView successTitleTextView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (successTitleTextView == null) break missingId;
            id = com.belsaro.R.id.successSubtitleTextView;
            TextView successSubtitleTextView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (successSubtitleTextView == null) break missingId;
            id = com.belsaro.R.id.partialSuccessBoxes;
            LinearLayout partialSuccessBoxes = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (partialSuccessBoxes == null) break missingId;
            id = com.belsaro.R.id.partialSuccessLabel;
            TextView partialSuccessLabel = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (partialSuccessLabel == null) break missingId;
            id = com.belsaro.R.id.partialFailureLabel;
            TextView partialFailureLabel = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (partialFailureLabel == null) break missingId;
            id = com.belsaro.R.id.partialSuccessContactDetailsLabel;
            TextView partialSuccessContactDetailsLabel = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (partialSuccessContactDetailsLabel == null) break missingId;
            // The cast requires the layout's root to be a ConstraintLayout; any other root type
            // throws ClassCastException here.
            return new ArgFragmentPayDistributionSuccessBinding((ConstraintLayout) rootView, navigationBar, clientLogo, connectMoreAccountsButton, doneButton, iconView, successTitleTextView, successSubtitleTextView, partialSuccessBoxes, partialSuccessLabel, partialFailureLabel, partialSuccessContactDetailsLabel);
        }
        // Reached only through a break; getResourceName turns the int id into its
        // package:type/name form for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
