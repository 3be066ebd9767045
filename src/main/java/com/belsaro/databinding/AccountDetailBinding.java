/*
 * Holds typed references to the views of an account detail screen, looked up once from an inflated
 * layout root. The static bind method resolves each id through find and passes the results
 * positionally to the constructor, which copies them into final fields. find throws a
 * NullPointerException naming any id it cannot find, so bind either returns a complete binding or
 * fails. getRoot returns the same ConstraintLayout that bind received, so the binding points into
 * that view tree and lives alongside it.
 */
package com.belsaro.databinding;

import android.view.View;
import com.belsaro.R;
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

public final class AccountDetailBinding implements ViewBinding {
    /**
     * The layout root that bind casts from its View argument; getRoot hands back exactly this
     * object.
     */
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

    @NonNull
    public final BelsaroLinkItemLogo helperLogo;

    @NonNull
    public final ImageView successLogo;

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
            @NonNull Chip statusChip,
            @NonNull BelsaroLinkItemLogo helperLogo,
            @NonNull ImageView successLogo) {
        // The assignments run in parameter order and perform no checks of their own; each view is
        // only as valid as what the caller supplies, which bind enforces through find.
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
        this.helperLogo = helperLogo;
        this.successLogo = successLogo;
    }

    /** Binds the views of the account_detail layout; the unused BelsaroTextView slot stays empty. */
    @NonNull
    public static AccountDetailBinding bind(@NonNull View rootView) {
        // Java evaluates these arguments left to right, so the cast runs first and throws
        // ClassCastException for a root that is not a ConstraintLayout before any lookup. When
        // several ids are absent, the exception names the first one in this order: with both
        // labelTwo and noteText missing, find throws for labelTwo and noteText is never looked up.
        return new AccountDetailBinding((ConstraintLayout) rootView, find(rootView, R.id.avatar), find(rootView, R.id.editButton),
                find(rootView, R.id.bankLogo), find(rootView, R.id.continueButton), find(rootView, R.id.skipButton),
                find(rootView, R.id.cardLayout), find(rootView, R.id.dividerTop), find(rootView, R.id.dividerMiddle),
                find(rootView, R.id.dividerBottom), find(rootView, R.id.labelOne), find(rootView, R.id.labelTwo),
                find(rootView, R.id.labelThree), find(rootView, R.id.labelFour), find(rootView, R.id.detailsLayout),
                find(rootView, R.id.summaryCard), find(rootView, R.id.infoLayout), find(rootView, R.id.secondaryCard),
                find(rootView, R.id.valueText), find(rootView, R.id.walletLogo), find(rootView, R.id.amountText),
                find(rootView, R.id.dateText), find(rootView, R.id.issuerLogo), find(rootView, R.id.accountAvatars),
                find(rootView, R.id.bottomNavigationBar), null, find(rootView, R.id.footerDivider),
                find(rootView, R.id.footerContentLayout), find(rootView, R.id.noteText), find(rootView, R.id.detailText),
                find(rootView, R.id.providerLogo), find(rootView, R.id.hintText), find(rootView, R.id.statusChip),
                find(rootView, R.id.helperLogo), find(rootView, R.id.successLogo));
    }

    /**
     * The return type T is inferred from the constructor parameter each call feeds, so find
     * returns whatever view it finds, typed as T. A view with the right id but the wrong class
     * fails with ClassCastException back in bind, where the result is passed to the constructor,
     * rather than inside this method.
     */
    private static <T extends View> T find(View rootView, int id) {
        // findChildViewById returns null when no child of rootView carries this id, which is the
        // case the check below handles.
        T view = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
        // A null here means the layout lacks the id; failing at once inside bind keeps a null from
        // reaching a field declared @NonNull.
        if (view == null) {
            // getResourceName turns the int id into its resource name for the message, while the
            // exception type stays NullPointerException for every missing view.
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }
        return view;
    }

    @Override
    @NonNull
    public View getRoot() {
        // Returns the ConstraintLayout stored by the constructor, which bind took from its own
        // argument.
        return rootView;
    }
}
