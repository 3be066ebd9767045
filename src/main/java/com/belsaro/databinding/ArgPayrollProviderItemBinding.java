/*
 * Wraps the views of the arg_payroll_provider_item layout so callers can reach them as typed
 * fields: a root LinearLayout, an inner LinearLayout, a title TextView and a BelsaroLinkItemLogo.
 * Both inflate overloads end in bind, and callers that already hold the inflated view can call
 * bind directly. bind looks up each child by resource id in a fixed order and builds the binding
 * only when all three are found. Otherwise it throws, naming the first id that was missing.
 * getRoot and getRootLayout return the same root object.
 */
package com.belsaro.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.belsaro.ui.components.BelsaroLinkItemLogo;

/**
 * Binding for a link item row. Its root is a LinearLayout, not a ConstraintLayout like most
 * bindings here.
 */
@SuppressWarnings("unused")
public final class ArgPayrollProviderItemBinding implements ViewBinding {
    /**
     * Set from the view passed to bind, which is cast to LinearLayout there. A root of any other
     * class fails with a ClassCastException before this field is assigned.
     */
    @SuppressWarnings("unused")
    @NonNull
    public final LinearLayout rootView;

    /**
     * A callable inner layout
     */
    @NonNull
    public final LinearLayout payrollProviderItemLayout;

    /**
     * A callable textview holding the link item name
     */
    @NonNull
    public final TextView payrollProviderItemTitle;

    /**
     * A callable logo view of the link item
     */
    @NonNull
    public final BelsaroLinkItemLogo payrollProviderLinkItemLogo;


    /**
     * Only stores the four views and does no lookup of its own. The arguments must already come
     * from one inflated layout, which bind ensures by finding each of them under the root it
     * receives.
     */
    public ArgPayrollProviderItemBinding(
            @NonNull LinearLayout rootView,
            @NonNull LinearLayout contentLayout,
            @NonNull TextView titleText,
            @NonNull BelsaroLinkItemLogo logoView
    ) {
        this.rootView = rootView;
        this.payrollProviderItemLayout = contentLayout;
        this.payrollProviderItemTitle = titleText;
        this.payrollProviderLinkItemLogo = logoView;
    }

    /**
     * Returns the same view as getRoot(), typed as LinearLayout so callers need no cast.
     */
    public @NonNull LinearLayout getRootLayout() {
        return rootView;
    }

    @Override
    public @NonNull View getRoot() {
        return rootView;
    }

    @androidx.annotation.NonNull
    public static ArgPayrollProviderItemBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @androidx.annotation.NonNull
    public static ArgPayrollProviderItemBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup parent, boolean attachToParent) {
        // The inflater is always called with attach set to false. Passing true would make it
        // return the parent instead of the layout's root. Passing the parent still lets the
        // inflater build the root's layout params.
        View root = inflater.inflate(com.belsaro.R.layout.arg_payroll_provider_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind gets the layout's own root here, whether or not it was added to the parent.
        return bind(root);
    }

    /**
     * Looks up the layout's views; a missing one fails with its resource name.
     */
    @androidx.annotation.NonNull
    public static ArgPayrollProviderItemBinding bind(@androidx.annotation.NonNull View rootView) {
        // Declared outside the labelled block so the throw after it can read the id of the lookup
        // that failed. For example, if the title is missing, id still holds
        // payrollProviderItemTitle when the break jumps out.
        int id;
        missingId: {
            id = com.belsaro.R.id.payrollProviderItemLayout;
            LinearLayout payrollProviderItemLayout = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (payrollProviderItemLayout == null) break missingId;
            id = com.belsaro.R.id.payrollProviderItemTitle;
            TextView payrollProviderItemTitle = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (payrollProviderItemTitle == null) break missingId;
            id = com.belsaro.R.id.payrollProviderLinkItemLogo;
            BelsaroLinkItemLogo payrollProviderLinkItemLogo = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (payrollProviderLinkItemLogo == null) break missingId;
            // Reached only when all three lookups returned a view.
            return new ArgPayrollProviderItemBinding((LinearLayout) rootView, payrollProviderItemLayout, payrollProviderItemTitle, payrollProviderLinkItemLogo);
        }
        // The block is left only through a break, so this line runs just for a missing view.
        // getResourceName gives the id's full package:type/name form for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
