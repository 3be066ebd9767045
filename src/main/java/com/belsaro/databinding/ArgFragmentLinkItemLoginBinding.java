/*
 * Binds the views of the arg_fragment_link_item_login layout under a ConstraintLayout root: a
 * scroll container, a field list, several buttons, text labels, logos, layouts and a footer.
 * Callers use inflate to build the tree from the layout resource, or call bind on an existing
 * tree. bind looks up twenty-three children by id and passes them, with the root, to the
 * constructor, which copies the references into final fields. bind passes the root twice and
 * passes one looked-up view that no field keeps, so bind's call and the constructor's parameters
 * line up only by position.
 */
package com.belsaro.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.belsaro.ui.components.BelsaroBigButton;
import com.belsaro.ui.components.BelsaroHeaderView;
import com.belsaro.ui.components.BelsaroLinkItemLogo;
import com.belsaro.ui.components.BelsaroNavigationBar;
import com.belsaro.ui.components.BelsaroTextView;
import com.belsaro.ui.components.BelsaroUnderlinedButton;
import com.belsaro.ui.components.NonScrollableRecyclerView;
import com.belsaro.ui.components.OverlappedCircleImages;

/**
 * Holds final references to the views of one inflated layout. rootView is the layout's top view
 * and is what getRoot returns.
 */
public final class ArgFragmentLinkItemLoginBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    /**
     * Like every field here, this view is required. bind throws if the layout has no view with its
     * id.
     */
    @NonNull
    public final NonScrollableRecyclerView authFieldList;

    @NonNull
    public final FrameLayout bottomView;

    @NonNull
    public final Button btnUploadDocuments;

    @NonNull
    public final BelsaroUnderlinedButton buttonExitDeepLink;

    @NonNull
    public final BelsaroLinkItemLogo clientLogo;

    @NonNull
    public final OverlappedCircleImages clientPartnerBelsaroLogos;

    @NonNull
    public final BelsaroTextView clientPartneringLabel;

    @NonNull
    public final BelsaroBigButton connectButton;

    @NonNull
    public final LinearLayout docUploadView;

    @NonNull
    public final BelsaroTextView documentsUploadDescription;

    /**
     * Typed as plain View, so any widget carrying the footerBackgroundView id is accepted.
     */
    @NonNull
    public final View footerBackgroundView;

    @NonNull
    public final Button forgotPasswordButton;

    @NonNull
    public final BelsaroHeaderView headerView;

    @NonNull
    public final BelsaroTextView loginConsentLabel;

    @NonNull
    public final BelsaroTextView loginErrorText;

    /**
     * One of the ConstraintLayout fields, so a swap with partneringBox or scrollViewConstraint in
     * the constructor call would still compile.
     */
    @NonNull
    public final ConstraintLayout messageBoxContainer;

    @NonNull
    public final BelsaroNavigationBar navigationBar;

    @NonNull
    public final ConstraintLayout partneringBox;

    @NonNull
    public final Button resetPasswordButton;

    @NonNull
    public final LinearLayout resetPasswordView;

    /**
     * bind assigns the lookup to a ScrollView local, so a view of another type under this id fails
     * there with ClassCastException rather than reaching this field.
     */
    @NonNull
    public final ScrollView scrollContainer;

    /**
     * Filled from the constructor's last argument, which bind looks up under the
     * scrollViewConstraint id.
     */
    @NonNull
    public final ConstraintLayout scrollViewConstraint;

    /**
     * Takes twenty-five positional arguments, many of the same type: six ConstraintLayouts, three
     * Buttons and four BelsaroTextViews. Because of this, an argument in the wrong slot compiles
     * silently and binds the wrong view. Callers must follow this exact order.
     */
    public ArgFragmentLinkItemLoginBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull NonScrollableRecyclerView recyclerView,
            @NonNull FrameLayout container,
            @NonNull Button primaryButton,
            @NonNull BelsaroUnderlinedButton underlinedButton,
            @NonNull BelsaroLinkItemLogo logoItem,
            @NonNull OverlappedCircleImages avatars,
            @NonNull BelsaroTextView titleText,
            @NonNull BelsaroBigButton bigButton,
            @NonNull LinearLayout actionsLayout,
            @NonNull BelsaroTextView subtitleText,
            @NonNull View separator,
            @NonNull Button secondaryButton,
            @NonNull BelsaroHeaderView headerView,
            @NonNull BelsaroTextView footerText,
            @NonNull BelsaroTextView captionText,
            @NonNull ConstraintLayout contentLayout,
            @NonNull BelsaroNavigationBar navigationBar,
            @NonNull ConstraintLayout rootContentLayout,
            @NonNull ConstraintLayout footerLayout,
            @NonNull Button tertiaryButton,
            @NonNull LinearLayout bottomLayout,
            @NonNull View scrollView,
            @NonNull ScrollView scrollView2,
            @NonNull ConstraintLayout rootContent) {
        // Only this first root argument is stored. The second copy of the root, which bind passes
        // after navigationBar, lands in rootContentLayout, and no field keeps it.
        this.rootView = rootView;
        this.authFieldList = recyclerView;
        this.bottomView = container;
        this.btnUploadDocuments = primaryButton;
        this.buttonExitDeepLink = underlinedButton;
        this.clientLogo = logoItem;
        this.clientPartnerBelsaroLogos = avatars;
        this.clientPartneringLabel = titleText;
        this.connectButton = bigButton;
        this.docUploadView = actionsLayout;
        this.documentsUploadDescription = subtitleText;
        this.footerBackgroundView = separator;
        this.forgotPasswordButton = secondaryButton;
        this.headerView = headerView;
        this.loginConsentLabel = footerText;
        this.loginErrorText = captionText;
        this.messageBoxContainer = contentLayout;
        this.navigationBar = navigationBar;
        // footerLayout comes from the argument after rootContentLayout. These two ConstraintLayout
        // arguments are adjacent, so their order decides which view the field holds.
        this.partneringBox = footerLayout;
        this.resetPasswordButton = tertiaryButton;
        // bottomLayout and actionsLayout are both LinearLayouts, so their slots decide whether
        // this holds the resetPasswordView or docUploadView lookup.
        this.resetPasswordView = bottomLayout;
        // The scrollView field is filled from scrollView2, the ScrollView-typed argument, not from
        // the View-typed argument named scrollView just before it.
        this.scrollContainer = scrollView2;
        // The View slot just before scrollView2 receives screenBottomSpacer from bind, and no
        // field keeps it.
        this.scrollViewConstraint = rootContent;
    }

    @Override
    @NonNull
    public View getRoot() {
        // Returns the ConstraintLayout passed as rootView.
        return rootView;
    }

    @androidx.annotation.NonNull
    public static ArgFragmentLinkItemLoginBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater) {
        // Builds a detached tree. The caller must add getRoot to a parent itself.
        return inflate(inflater, null, false);
    }

    @androidx.annotation.NonNull
    public static ArgFragmentLinkItemLoginBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false here, so parent only supplies layout params; the attach happens
        // below, when requested.
        View root = inflater.inflate(com.belsaro.R.layout.arg_fragment_link_item_login, parent, false);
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
    public static ArgFragmentLinkItemLoginBinding bind(@androidx.annotation.NonNull View rootView) {
        int id;
        // Each lookup assigns id before it searches. A break therefore leaves id naming the first
        // view not found, and later lookups are skipped.
        missingId: {
            id = com.belsaro.R.id.authFieldList;
            // findChildViewById returns null when no child has the id, and that null sends control
            // to the throw.
            NonScrollableRecyclerView authFieldList = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (authFieldList == null) break missingId;
            id = com.belsaro.R.id.bottomView;
            FrameLayout bottomView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (bottomView == null) break missingId;
            id = com.belsaro.R.id.btnUploadDocuments;
            Button btnUploadDocuments = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (btnUploadDocuments == null) break missingId;
            id = com.belsaro.R.id.buttonExitDeepLink;
            BelsaroUnderlinedButton buttonExitDeepLink = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (buttonExitDeepLink == null) break missingId;
            id = com.belsaro.R.id.clientLogo;
            BelsaroLinkItemLogo clientLogo = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (clientLogo == null) break missingId;
            id = com.belsaro.R.id.clientPartnerBelsaroLogos;
            OverlappedCircleImages clientPartnerBelsaroLogos = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (clientPartnerBelsaroLogos == null) break missingId;
            id = com.belsaro.R.id.clientPartneringLabel;
            BelsaroTextView clientPartneringLabel = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (clientPartneringLabel == null) break missingId;
            id = com.belsaro.R.id.connectButton;
            BelsaroBigButton connectButton = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (connectButton == null) break missingId;
            id = com.belsaro.R.id.docUploadView;
            LinearLayout docUploadView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (docUploadView == null) break missingId;
            id = com.belsaro.R.id.documentsUploadDescription;
            BelsaroTextView documentsUploadDescription = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (documentsUploadDescription == null) break missingId;
            id = com.belsaro.R.id.footerBackgroundView;
            View footerBackgroundView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (footerBackgroundView == null) break missingId;
            id = com.belsaro.R.id.forgotPasswordButton;
            Button forgotPasswordButton = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (forgotPasswordButton == null) break missingId;
            id = com.belsaro.R.id.headerView;
            BelsaroHeaderView headerView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (headerView == null) break missingId;
            id = com.belsaro.R.id.loginConsentLabel;
            BelsaroTextView loginConsentLabel = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (loginConsentLabel == null) break missingId;
            id = com.belsaro.R.id.loginErrorText;
            BelsaroTextView loginErrorText = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (loginErrorText == null) break missingId;
            id = com.belsaro.R.id.messageBoxContainer;
            // This ConstraintLayout goes to contentLayout. partneringBox is found later, and the
            // cast root is placed between them in the final call.
            ConstraintLayout messageBoxContainer = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (messageBoxContainer == null) break missingId;
            id = com.belsaro.R.id.navigationBar;
            BelsaroNavigationBar navigationBar = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (navigationBar == null) break missingId;
            id = com.belsaro.R.id.partneringBox;
            ConstraintLayout partneringBox = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (partneringBox == null) break missingId;
            id = com.belsaro.R.id.resetPasswordButton;
            Button resetPasswordButton = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (resetPasswordButton == null) break missingId;
            id = com.belsaro.R.id.resetPasswordView;
            LinearLayout resetPasswordView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (resetPasswordView == null) break missingId;
            // screenBottomSpacer gets no field, yet a layout without it still fails here, because
            // every lookup is required.
            id = com.belsaro.R.id.screenBottomSpacer;
            View screenBottomSpacer = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (screenBottomSpacer == null) break missingId;
            id = com.belsaro.R.id.scrollContainer;
            ScrollView scrollContainer = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (scrollContainer == null) break missingId;
            id = com.belsaro.R.id.scrollViewConstraint;
            ConstraintLayout scrollViewConstraint = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (scrollViewConstraint == null) break missingId;
            // After navigationBar the root is cast a second time, so partneringBox shifts into the
            // footerLayout slot. screenBottomSpacer fills the View slot before scrollContainer.
            // Both casts need a ConstraintLayout root, and swapping any same-typed pair here would
            // compile and wire the wrong view.
            return new ArgFragmentLinkItemLoginBinding((ConstraintLayout) rootView, authFieldList, bottomView, btnUploadDocuments, buttonExitDeepLink, clientLogo, clientPartnerBelsaroLogos, clientPartneringLabel, connectButton, docUploadView, documentsUploadDescription, footerBackgroundView, forgotPasswordButton, headerView, loginConsentLabel, loginErrorText, messageBoxContainer, navigationBar, (ConstraintLayout) rootView, partneringBox, resetPasswordButton, resetPasswordView, screenBottomSpacer, scrollContainer, scrollViewConstraint);
        }
        // Reached only through a break. getResourceName turns the saved id into its resource name
        // for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
