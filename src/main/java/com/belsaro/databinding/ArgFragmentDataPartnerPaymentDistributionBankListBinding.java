/*
 * Turns one layout resource into typed references to its views. inflate builds the view tree,
 * attaches it to the parent only when asked, and then hands the root to bind. bind looks up
 * thirteen views by id in a fixed order and stops at the first one that is missing. It then calls
 * the constructor, which copies each found view into a final field, so the binding holds no other
 * state once it is created.
 */
package com.belsaro.databinding;

import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.belsaro.ui.components.BelsaroBigButton;
import com.belsaro.ui.components.BelsaroLinkItemLogo;
import com.belsaro.ui.components.BelsaroNavigationBar;
import com.belsaro.ui.components.BelsaroTextView;
import com.belsaro.ui.components.OverlappedCircleImages;

/**
 * Binding for the home screen: scroll view, header, list, bottom layout, button, navigation bar,
 * big button, three text views and two logo views. All fields are final.
 */
@SuppressWarnings("unused")
public final class ArgFragmentDataPartnerPaymentDistributionBankListBinding implements ViewBinding {
    /**
     * Set by bind to the inflated root, cast to ConstraintLayout. A layout whose root is another
     * view type fails with ClassCastException at that cast, not with the missing-view message.
     */
    @SuppressWarnings("unused")
    @NonNull
    public final ConstraintLayout rootView;

    /**
     * A callable primary text field
     */
    @NonNull
    public final BelsaroTextView errorMessageHolder;

    /**
     * A callable secondary text field
     */
    @NonNull
    public final BelsaroTextView textInfo;

    /**
     * A callable title text field
     */
    @NonNull
    public final BelsaroTextView titleLabel;

    /**
     * A callable scroll view
     */
    @NonNull
    public final NestedScrollView scrollContainer;

    /**
     * A callable header layout
     */
    @NonNull
    public final ConstraintLayout scrollViewConstraintPD;

    /**
     * A callable list view
     */
    @NonNull
    public final RecyclerView bankInputList;

    /**
     * A callable bottom layout
     */
    @NonNull
    public final ConstraintLayout bottomLayout;

    /**
     * A callable button
     */
    @NonNull
    public final Button changesResetButton;

    /**
     * A callable navigation bar
     */
    @NonNull
    public final BelsaroNavigationBar navigationBar;

    /**
     * A callable Belsaro big button
     */
    @NonNull
    public final BelsaroBigButton pdsConfirm;

    /**
     * A callable link item logo view
     */
    @NonNull
    public final BelsaroLinkItemLogo linkItemLogo;

    /**
     * A second callable link item logo view
     */
    @NonNull
    public final BelsaroLinkItemLogo clientLogo;


    /**
     * linkedLogo is stored as logoView and linkedLogo2 as secondLogoView. Both are
     * BelsaroLinkItemLogo, so argument order alone decides which is which. titleText, primaryText
     * and secondaryText share a type, as do rootView, bottomLayout and headerLayout, so pass by
     * name.
     */
    public ArgFragmentDataPartnerPaymentDistributionBankListBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull RecyclerView listView,
            @NonNull ConstraintLayout bottomLayout,
            @NonNull Button actionButton,
            @NonNull BelsaroLinkItemLogo linkedLogo,
            @NonNull BelsaroTextView titleText,
            @NonNull BelsaroLinkItemLogo linkedLogo2,
            @NonNull OverlappedCircleImages overlappedCircleImages,
            @NonNull BelsaroNavigationBar navigationBar,
            @NonNull BelsaroBigButton bigButton,
            @NonNull NestedScrollView scrollView,
            @NonNull ConstraintLayout headerLayout,
            @NonNull BelsaroTextView primaryText,
            @NonNull BelsaroTextView secondaryText
    ) {
        // Each field takes exactly one parameter, and bind passes its arguments in this same
        // parameter order.
        this.rootView = rootView;
        this.bankInputList = listView;
        this.bottomLayout = bottomLayout;
        this.changesResetButton = actionButton;
        this.linkItemLogo = linkedLogo;
        this.titleLabel = titleText;
        this.clientLogo = linkedLogo2;
        this.navigationBar = navigationBar;
        this.pdsConfirm = bigButton;
        this.scrollContainer = scrollView;
        // headerLayout is stored under the name scrollViewConstraintPD.
        this.scrollViewConstraintPD = headerLayout;
        // primaryText becomes errorMessageHolder and secondaryText becomes textInfo, so swapping
        // these two arguments swaps which view callers write errors into.
        this.errorMessageHolder = primaryText;
        this.textInfo = secondaryText;
    }

    /**
     * There is no typed root accessor here. Callers needing a ConstraintLayout read the rootView
     * field.
     */
    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }

    @androidx.annotation.NonNull
    public static ArgFragmentDataPartnerPaymentDistributionBankListBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater) {
        // With a null parent, the inflater has no parent to build layout params from, so the
        // root's layout_* attributes have no effect until some container adds it.
        return inflate(inflater, null, false);
    }

    @androidx.annotation.NonNull
    public static ArgFragmentDataPartnerPaymentDistributionBankListBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup parent, boolean attachToParent) {
        // Always inflates with attach set to false. A non-null parent is still passed so that it
        // supplies the root's layout params, and attaching is done separately below.
        View root = inflater.inflate(com.belsaro.R.layout.arg_fragment_data_partner_payment_distribution_bank_list, parent, false);
        if (attachToParent) {
            // When attachToParent is true, parent must be non-null, or this call throws
            // NullPointerException.
            parent.addView(root);
        }
        // bind runs after attaching, so if a view is missing, the root has already been added to
        // the parent when the exception is thrown.
        return bind(root);
    }

    /**
     * Looks up the layout's views; a missing one fails with its resource name.
     */
    @androidx.annotation.NonNull
    public static ArgFragmentDataPartnerPaymentDistributionBankListBinding bind(@androidx.annotation.NonNull View rootView) {
        // Holds the id of the lookup in progress, so the throw below can name the view that
        // failed.
        int id;
        // Each break leaves this block and goes to the throw. Reaching the return means all
        // thirteen lookups found a view.
        missingId: {
            id = com.belsaro.R.id.bankInputList;
            // findChildViewById searches rootView and its descendants and returns null when no
            // view has this id. The result takes its type from the variable it is assigned to, so
            // a view of another class with this id throws ClassCastException.
            RecyclerView bankInputList = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (bankInputList == null) break missingId;
            id = com.belsaro.R.id.bottomLayout;
            ConstraintLayout bottomLayout = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (bottomLayout == null) break missingId;
            id = com.belsaro.R.id.changesResetButton;
            Button changesResetButton = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (changesResetButton == null) break missingId;
            id = com.belsaro.R.id.linkItemLogo;
            BelsaroLinkItemLogo linkItemLogo = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (linkItemLogo == null) break missingId;
            id = com.belsaro.R.id.titleLabel;
            BelsaroTextView titleLabel = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (titleLabel == null) break missingId;
            id = com.belsaro.R.id.clientLogo;
            BelsaroLinkItemLogo clientLogo = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (clientLogo == null) break missingId;
            // This view is required like the others: a layout without it fails here even though no
            // field of the binding keeps it.
            id = com.belsaro.R.id.overlappedCircleImages;
            OverlappedCircleImages overlappedCircleImages = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (overlappedCircleImages == null) break missingId;
            id = com.belsaro.R.id.navigationBar;
            BelsaroNavigationBar navigationBar = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (navigationBar == null) break missingId;
            id = com.belsaro.R.id.pdsConfirm;
            BelsaroBigButton pdsConfirm = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (pdsConfirm == null) break missingId;
            id = com.belsaro.R.id.scrollContainer;
            NestedScrollView scrollContainer = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (scrollContainer == null) break missingId;
            id = com.belsaro.R.id.scrollViewConstraintPD;
            ConstraintLayout scrollViewConstraintPD = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (scrollViewConstraintPD == null) break missingId;
            id = com.belsaro.R.id.errorMessageHolder;
            BelsaroTextView errorMessageHolder = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (errorMessageHolder == null) break missingId;
            id = com.belsaro.R.id.textInfo;
            BelsaroTextView textInfo = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (textInfo == null) break missingId;
            // The arguments follow the constructor's order. For example, linkItemLogo is fifth and
            // clientLogo is seventh, and because both are BelsaroLinkItemLogo, exchanging them
            // would still compile.
            return new ArgFragmentDataPartnerPaymentDistributionBankListBinding((ConstraintLayout) rootView, bankInputList, bottomLayout, changesResetButton, linkItemLogo, titleLabel, clientLogo, overlappedCircleImages, navigationBar, pdsConfirm, scrollContainer, scrollViewConstraintPD, errorMessageHolder, textInfo);
        }
        // getResourceName gives the full name of the failing id, which ends in id/ and its entry
        // name, for example id/pdsConfirm. It throws Resources.NotFoundException instead if the id
        // is unknown to these resources.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
