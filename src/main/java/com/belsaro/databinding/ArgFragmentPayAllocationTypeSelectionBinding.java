/*
 * Builds and holds the views of the arg_fragment_pay_allocation_type_selection layout. bind looks
 * up eleven child views by id and passes them to a fifteen-argument constructor, with the root
 * repeated in four ConstraintLayout slots, and the constructor keeps seven of them as fields.
 * inflate creates the view tree and delegates to bind, so both entry points end in the same
 * lookups. Views that are looked up but not stored, such as iconText, rootContent, parent and
 * actionsLayout, still make bind fail when absent.
 */
package com.belsaro.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.belsaro.ui.components.BelsaroLinkItemLogo;
import com.belsaro.ui.components.BelsaroNavigationBar;
import com.belsaro.ui.components.OverlappedCircleImages;

/**
 * Holds final references to views of one layout. getRoot returns rootView.
 */
public final class ArgFragmentPayAllocationTypeSelectionBinding implements ViewBinding {
    /**
     * Public and also returned by getRoot. bind passes this same object again as the layout,
     * container and footerText arguments, which the constructor drops.
     */
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final BelsaroLinkItemLogo linkItemLogo;

    @NonNull
    public final BelsaroLinkItemLogo clientLogo;

    @NonNull
    public final BelsaroNavigationBar navigationBar;

    @NonNull
    public final Button percentOfButton;

    @NonNull
    public final Button specificAmountButton;

    @NonNull
    public final TextView titleLabel;

    /**
     * Takes fifteen positional arguments whose names do not match the fields they fill. Only some
     * become fields, so map each one by position, not by name.
     */
    public ArgFragmentPayAllocationTypeSelectionBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull BelsaroLinkItemLogo firstLogo,
            @NonNull ConstraintLayout layout,
            @NonNull BelsaroLinkItemLogo secondLogo,
            @NonNull OverlappedCircleImages rootContentLayout,
            @NonNull BelsaroNavigationBar navigationBar,
            @NonNull Button avatars,
            @NonNull ImageView iconText,
            @NonNull TextView parent,
            @NonNull ConstraintLayout container,
            @NonNull Button disconnectButton,
            @NonNull ImageView rootContent,
            @NonNull ConstraintLayout footerText,
            @NonNull TextView actionsLayout,
            @NonNull TextView titleTextsTertiary) {
        this.rootView = rootView;
        // firstLogo is the second argument and secondLogo the fourth; bind passes the views found
        // under linkItemLogo and clientLogo in those positions.
        this.linkItemLogo = firstLogo;
        this.clientLogo = secondLogo;
        this.navigationBar = navigationBar;
        // connectButton is filled from the avatars argument, the Button in seventh position.
        this.percentOfButton = avatars;
        // disconnectButton is the eleventh argument; bind passes the view found under the
        // specificAmountButton id there.
        this.specificAmountButton = disconnectButton;
        // statusText is filled from the last argument, titleTextsTertiary, not from the earlier
        // TextViews parent or actionsLayout.
        this.titleLabel = titleTextsTertiary;
    }

    /**
     * Declared as View, so a caller that needs the ConstraintLayout type should read the rootView
     * field instead of casting.
     */
    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @androidx.annotation.NonNull
    public static ArgFragmentPayAllocationTypeSelectionBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater) {
        // Passes no parent and false, so the root gets no layout parameters from a container and
        // is attached nowhere.
        return inflate(inflater, null, false);
    }

    @androidx.annotation.NonNull
    public static ArgFragmentPayAllocationTypeSelectionBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup parent, boolean attachToParent) {
        // Inflation always uses false and the view is added by hand afterwards; a given parent
        // still lets the inflater build layout parameters. attachToParent true with a null parent
        // makes addView throw NullPointerException.
        View root = inflater.inflate(com.belsaro.R.layout.arg_fragment_pay_allocation_type_selection, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up the layout's views; a missing one fails with its resource name.
     */
    @androidx.annotation.NonNull
    public static ArgFragmentPayAllocationTypeSelectionBinding bind(@androidx.annotation.NonNull View rootView) {
        // id is updated before each of the eleven lookups, so after a break it names the first
        // view not found, in the order written below; later missing views go unreported.
        int id;
        missingId: {
            id = com.belsaro.R.id.linkItemLogo;
            BelsaroLinkItemLogo linkItemLogo = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (linkItemLogo == null) break missingId;
            id = com.belsaro.R.id.clientLogo;
            BelsaroLinkItemLogo clientLogo = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (clientLogo == null) break missingId;
            id = com.belsaro.R.id.rootContentLayout;
            OverlappedCircleImages rootContentLayout = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (rootContentLayout == null) break missingId;
            id = com.belsaro.R.id.navigationBar;
            BelsaroNavigationBar navigationBar = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (navigationBar == null) break missingId;
            id = com.belsaro.R.id.percentOfButton;
            Button percentOfButton = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (percentOfButton == null) break missingId;
            id = com.belsaro.R.id.iconText;
            ImageView iconText = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (iconText == null) break missingId;
            id = com.belsaro.R.id.parent;
            TextView parent = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (parent == null) break missingId;
            id = com.belsaro.R.id.specificAmountButton;
            Button specificAmountButton = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (specificAmountButton == null) break missingId;
            id = com.belsaro.R.id.rootContent;
            ImageView rootContent = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (rootContent == null) break missingId;
            id = com.belsaro.R.id.actionsLayout;
            TextView actionsLayout = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (actionsLayout == null) break missingId;
            id = com.belsaro.R.id.titleLabel;
            TextView titleLabel = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (titleLabel == null) break missingId;
            // By position: 1 root, 2 linkItemLogo, 3 root, 4 clientLogo, 5 rootContentLayout, 6
            // navigationBar, 7 percentOfButton, 8 iconText, 9 parent, 10 root, 11
            // specificAmountButton, 12 rootContent, 13 root, 14 actionsLayout, 15 titleLabel.
            // Positions 1, 2, 4, 6, 7, 11 and 15 become fields of the same names. Each of the four
            // casts requires a ConstraintLayout root, or ClassCastException is thrown.
            return new ArgFragmentPayAllocationTypeSelectionBinding((ConstraintLayout) rootView, linkItemLogo, (ConstraintLayout) rootView, clientLogo, rootContentLayout, navigationBar, percentOfButton, iconText, parent, (ConstraintLayout) rootView, specificAmountButton, rootContent, (ConstraintLayout) rootView, actionsLayout, titleLabel);
        }
        // Reached only through a break; getResourceName turns the int id into its
        // package:type/name form for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
