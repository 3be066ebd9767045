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
public final class LinkedAccountsBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final BelsaroLinkItemLogo firstLogo;

    @NonNull
    public final BelsaroLinkItemLogo secondLogo;

    @NonNull
    public final BelsaroNavigationBar navigationBar;

    @NonNull
    public final Button connectButton;

    @NonNull
    public final Button disconnectButton;

    @NonNull
    public final TextView statusText;

    /**
     * Takes fifteen positional arguments whose names do not match the fields they fill. Only some
     * become fields, so map each one by position, not by name.
     */
    public LinkedAccountsBinding(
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
        this.firstLogo = firstLogo;
        this.secondLogo = secondLogo;
        this.navigationBar = navigationBar;
        // connectButton is filled from the avatars argument, the Button in seventh position.
        this.connectButton = avatars;
        this.disconnectButton = disconnectButton;
        // statusText is filled from the last argument, titleTextsTertiary, not from the earlier
        // TextViews parent or actionsLayout.
        this.statusText = titleTextsTertiary;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
