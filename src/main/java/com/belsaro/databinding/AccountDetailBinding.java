package com.belsaro.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.belsaro.ui.components.BelsaroBigButton;
import com.belsaro.ui.components.BelsaroLinkItemLogo;
import com.belsaro.ui.components.BelsaroNavigationBar;
import com.belsaro.ui.components.BelsaroTextView;
import com.belsaro.ui.components.OverlappedCircleImages;
import com.google.android.material.chip.Chip;

/**
 * Holds final references to the views of an account detail layout. Each field is assigned once and
 * never changes; getRoot returns rootView.
 */
public final class AccountDetailBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ImageView avatar;

    @NonNull
    public final Button editButton;

    @NonNull
    public final BelsaroLinkItemLogo bankLogo;

    @NonNull
    public final BelsaroBigButton continueButton;

    @NonNull
    public final Button skipButton;

    @NonNull
    public final ConstraintLayout cardLayout;

    @NonNull
    public final View dividerTop;

    @NonNull
    public final View dividerMiddle;

    @NonNull
    public final View dividerBottom;

    @NonNull
    public final TextView labelOne;

    @NonNull
    public final TextView labelTwo;

    @NonNull
    public final TextView labelThree;

    @NonNull
    public final TextView labelFour;

    @NonNull
    public final ConstraintLayout detailsLayout;

    @NonNull
    public final CardView summaryCard;

    @NonNull
    public final LinearLayout infoLayout;

    @NonNull
    public final CardView secondaryCard;

    @NonNull
    public final TextView valueText;

    @NonNull
    public final BelsaroLinkItemLogo walletLogo;

    @NonNull
    public final TextView amountText;

    @NonNull
    public final TextView dateText;

    @NonNull
    public final BelsaroLinkItemLogo issuerLogo;

    @NonNull
    public final OverlappedCircleImages accountAvatars;

    @NonNull
    public final BelsaroNavigationBar bottomNavigationBar;

    @NonNull
    public final View footerDivider;

    @NonNull
    public final ConstraintLayout footerContentLayout;

    @NonNull
    public final TextView noteText;

    @NonNull
    public final TextView detailText;

    @NonNull
    public final BelsaroLinkItemLogo providerLogo;

    @NonNull
    public final TextView hintText;

    @NonNull
    public final Chip statusChip;

    /**
     * Takes thirty-three positional arguments with heavy type repetition: four
     * BelsaroLinkItemLogos, three View dividers, four label TextViews, two CardViews and several
     * more TextViews. An argument in the wrong slot compiles and quietly binds the wrong view, so
     * callers must match this order exactly.
     */
    public AccountDetailBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull ImageView avatar,
            @NonNull Button editButton,
            @NonNull BelsaroLinkItemLogo bankLogo,
            @NonNull BelsaroBigButton continueButton,
            @NonNull Button skipButton,
            @NonNull ConstraintLayout cardLayout,
            @NonNull View dividerTop,
            @NonNull View dividerMiddle,
            @NonNull View dividerBottom,
            @NonNull TextView labelOne,
            @NonNull TextView labelTwo,
            @NonNull TextView labelThree,
            @NonNull TextView labelFour,
            @NonNull ConstraintLayout detailsLayout,
            @NonNull CardView summaryCard,
            @NonNull LinearLayout infoLayout,
            @NonNull CardView secondaryCard,
            @NonNull TextView valueText,
            @NonNull BelsaroLinkItemLogo walletLogo,
            @NonNull TextView amountText,
            @NonNull TextView dateText,
            @NonNull BelsaroLinkItemLogo issuerLogo,
            @NonNull OverlappedCircleImages accountAvatars,
            @NonNull BelsaroNavigationBar bottomNavigationBar,
            @NonNull BelsaroTextView footerDividerUnused,
            @NonNull View footerDivider,
            @NonNull ConstraintLayout footerContentLayout,
            @NonNull TextView noteText,
            @NonNull TextView detailText,
            @NonNull BelsaroLinkItemLogo providerLogo,
            @NonNull TextView hintText,
            @NonNull Chip statusChip) {
        this.rootView = rootView;
        this.avatar = avatar;
        this.editButton = editButton;
        this.bankLogo = bankLogo;
        this.continueButton = continueButton;
        this.skipButton = skipButton;
        this.cardLayout = cardLayout;
        this.dividerTop = dividerTop;
        this.dividerMiddle = dividerMiddle;
        this.dividerBottom = dividerBottom;
        // labelOne through labelFour are filled in argument order, so their on-screen order
        // follows the order the caller passes them.
        this.labelOne = labelOne;
        this.labelTwo = labelTwo;
        this.labelThree = labelThree;
        this.labelFour = labelFour;
        this.detailsLayout = detailsLayout;
        this.summaryCard = summaryCard;
        this.infoLayout = infoLayout;
        this.secondaryCard = secondaryCard;
        this.valueText = valueText;
        this.walletLogo = walletLogo;
        this.amountText = amountText;
        this.dateText = dateText;
        this.issuerLogo = issuerLogo;
        this.accountAvatars = accountAvatars;
        // The BelsaroTextView argument between bottomNavigationBar and footerDivider takes up a
        // slot, so every later argument shifts one position past it.
        this.bottomNavigationBar = bottomNavigationBar;
        // footerDivider is filled from the View argument that follows the BelsaroTextView
        // footerDividerUnused argument.
        this.footerDivider = footerDivider;
        this.footerContentLayout = footerContentLayout;
        this.noteText = noteText;
        this.detailText = detailText;
        this.providerLogo = providerLogo;
        this.hintText = hintText;
        this.statusChip = statusChip;
    }

    @Override
    @NonNull
    public View getRoot() {
        // Returns the ConstraintLayout passed as rootView.
        return rootView;
    }
}
