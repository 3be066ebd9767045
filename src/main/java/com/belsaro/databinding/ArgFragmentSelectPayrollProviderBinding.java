/*
 * Builds and holds the views of the arg_fragment_select_payroll_provider layout, whose root is a
 * LinearLayout: a clear ImageButton, a navigation bar, a RecyclerView, a BelsaroEditText and a
 * TextView. inflate creates the view tree and hands the root to bind, which finds the five
 * children by id and passes them to the public constructor. Every view bind finds is kept in a
 * public final field.
 */
package com.belsaro.databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.belsaro.ui.components.BelsaroEditText;
import com.belsaro.ui.components.BelsaroNavigationBar;

/**
 * Holds final references to a search screen's views, with a LinearLayout as root.
 */
public final class ArgFragmentSelectPayrollProviderBinding implements ViewBinding {
    /**
     * Public, unlike the root in some bindings, so callers can use the LinearLayout type directly,
     * since getRoot only declares View.
     */
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final ImageButton clearSearchImageButton;

    @NonNull
    public final BelsaroNavigationBar navigationBar;

    @NonNull
    public final RecyclerView payrollProvidersRecyclerView;

    @NonNull
    public final BelsaroEditText searchProvidersEditText;

    @NonNull
    public final TextView titleTextView;

    /**
     * Arguments are positional: root, clearButton, navigationBar, resultsList, searchInput,
     * emptyText. Every field is set once here.
     */
    public ArgFragmentSelectPayrollProviderBinding(@NonNull LinearLayout rootView, @NonNull ImageButton clearButton,
            @NonNull BelsaroNavigationBar navigationBar, @NonNull RecyclerView resultsList,
            @NonNull BelsaroEditText searchInput, @NonNull TextView emptyText) {
        this.rootView = rootView;
        this.clearSearchImageButton = clearButton;
        this.navigationBar = navigationBar;
        this.payrollProvidersRecyclerView = resultsList;
        this.searchProvidersEditText = searchInput;
        // The sixth argument, emptyText, fills titleTextView; bind passes the view found under the
        // titleTextView id in that position.
        this.titleTextView = emptyText;
    }

    @Override
    @NonNull
    public View getRoot() {
        // Returns the LinearLayout passed as rootView.
        return rootView;
    }

    @androidx.annotation.NonNull
    public static ArgFragmentSelectPayrollProviderBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater) {
        // Passes no parent and false, so the root gets no layout parameters from a container and
        // is attached nowhere.
        return inflate(inflater, null, false);
    }

    @androidx.annotation.NonNull
    public static ArgFragmentSelectPayrollProviderBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup parent, boolean attachToParent) {
        // Inflation always uses false and the view is added by hand afterwards; a given parent
        // still lets the inflater build layout parameters. attachToParent true with a null parent
        // makes addView throw NullPointerException.
        View root = inflater.inflate(com.belsaro.R.layout.arg_fragment_select_payroll_provider, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up the layout's views; a missing one fails with its resource name.
     */
    @androidx.annotation.NonNull
    public static ArgFragmentSelectPayrollProviderBinding bind(@androidx.annotation.NonNull View rootView) {
        // id is set before each of the five lookups, so after a break it names the first view not
        // found, in the order clearSearchImageButton, navigationBar, payrollProvidersRecyclerView,
        // searchProvidersEditText, titleTextView.
        int id;
        missingId: {
            id = com.belsaro.R.id.clearSearchImageButton;
            ImageButton clearSearchImageButton = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (clearSearchImageButton == null) break missingId;
            id = com.belsaro.R.id.navigationBar;
            BelsaroNavigationBar navigationBar = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (navigationBar == null) break missingId;
            id = com.belsaro.R.id.payrollProvidersRecyclerView;
            RecyclerView payrollProvidersRecyclerView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (payrollProvidersRecyclerView == null) break missingId;
            id = com.belsaro.R.id.searchProvidersEditText;
            BelsaroEditText searchProvidersEditText = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (searchProvidersEditText == null) break missingId;
            id = com.belsaro.R.id.titleTextView;
            TextView titleTextView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (titleTextView == null) break missingId;
            // The cast requires the layout's root to be a LinearLayout; any other root type throws
            // ClassCastException here.
            return new ArgFragmentSelectPayrollProviderBinding((LinearLayout) rootView, clearSearchImageButton, navigationBar, payrollProvidersRecyclerView, searchProvidersEditText, titleTextView);
        }
        // Reached only through a break; getResourceName turns the int id into its
        // package:type/name form for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
