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
public final class ProfileBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final NonScrollableRecyclerView recyclerView;

    @NonNull
    public final FrameLayout container;

    @NonNull
    public final Button primaryButton;

    @NonNull
    public final BelsaroUnderlinedButton underlinedButton;

    @NonNull
    public final BelsaroLinkItemLogo logoItem;

    @NonNull
    public final OverlappedCircleImages avatars;

    @NonNull
    public final BelsaroTextView titleText;

    @NonNull
    public final BelsaroBigButton bigButton;

    @NonNull
    public final LinearLayout actionsLayout;

    @NonNull
    public final BelsaroTextView subtitleText;

    @NonNull
    public final View separator;

    @NonNull
    public final Button secondaryButton;

    @NonNull
    public final BelsaroHeaderView headerView;

    @NonNull
    public final BelsaroTextView footerText;

    @NonNull
    public final BelsaroTextView captionText;

    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final BelsaroNavigationBar navigationBar;

    @NonNull
    public final ConstraintLayout footerLayout;

    @NonNull
    public final Button tertiaryButton;

    @NonNull
    public final LinearLayout bottomLayout;

    @NonNull
    public final ScrollView scrollView;

    @NonNull
    public final ConstraintLayout rootContent;

    /**
     * Takes twenty-five positional arguments, many of the same type: six ConstraintLayouts, three
     * Buttons and four BelsaroTextViews. Because of this, an argument in the wrong slot compiles
     * silently and binds the wrong view. Callers must follow this exact order.
     */
    public ProfileBinding(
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
        this.rootView = rootView;
        this.recyclerView = recyclerView;
        this.container = container;
        this.primaryButton = primaryButton;
        this.underlinedButton = underlinedButton;
        this.logoItem = logoItem;
        this.avatars = avatars;
        this.titleText = titleText;
        this.bigButton = bigButton;
        this.actionsLayout = actionsLayout;
        this.subtitleText = subtitleText;
        this.separator = separator;
        this.secondaryButton = secondaryButton;
        this.headerView = headerView;
        this.footerText = footerText;
        this.captionText = captionText;
        this.contentLayout = contentLayout;
        this.navigationBar = navigationBar;
        // footerLayout comes from the argument after rootContentLayout. These two ConstraintLayout
        // arguments are adjacent, so their order decides which view the field holds.
        this.footerLayout = footerLayout;
        this.tertiaryButton = tertiaryButton;
        this.bottomLayout = bottomLayout;
        // The scrollView field is filled from scrollView2, the ScrollView-typed argument, not from
        // the View-typed argument named scrollView just before it.
        this.scrollView = scrollView2;
        this.rootContent = rootContent;
    }

    @Override
    @NonNull
    public View getRoot() {
        // Returns the ConstraintLayout passed as rootView.
        return rootView;
    }
}
