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
public final class HomeScreenBinding implements ViewBinding {
    @SuppressWarnings("unused")
    @NonNull
    public final ConstraintLayout rootView;

    /**
     * A callable primary text field
     */
    @NonNull
    public final BelsaroTextView primaryText;

    /**
     * A callable secondary text field
     */
    @NonNull
    public final BelsaroTextView secondaryText;

    /**
     * A callable title text field
     */
    @NonNull
    public final BelsaroTextView titleText;

    /**
     * A callable scroll view
     */
    @NonNull
    public final NestedScrollView scrollView;

    /**
     * A callable header layout
     */
    @NonNull
    public final ConstraintLayout headerLayout;

    /**
     * A callable list view
     */
    @NonNull
    public final RecyclerView listView;

    /**
     * A callable bottom layout
     */
    @NonNull
    public final ConstraintLayout bottomLayout;

    /**
     * A callable button
     */
    @NonNull
    public final Button actionButton;

    /**
     * A callable navigation bar
     */
    @NonNull
    public final BelsaroNavigationBar navigationBar;

    /**
     * A callable Belsaro big button
     */
    @NonNull
    public final BelsaroBigButton bigButton;

    /**
     * A callable link item logo view
     */
    @NonNull
    public final BelsaroLinkItemLogo logoView;

    /**
     * A second callable link item logo view
     */
    @NonNull
    public final BelsaroLinkItemLogo secondLogoView;


    /**
     * linkedLogo is stored as logoView and linkedLogo2 as secondLogoView. Both are
     * BelsaroLinkItemLogo, so argument order alone decides which is which. titleText, primaryText
     * and secondaryText share a type, as do rootView, bottomLayout and headerLayout, so pass by
     * name.
     */
    public HomeScreenBinding(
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
        this.rootView = rootView;
        this.listView = listView;
        this.bottomLayout = bottomLayout;
        this.actionButton = actionButton;
        this.logoView = linkedLogo;
        this.titleText = titleText;
        this.secondLogoView = linkedLogo2;
        this.navigationBar = navigationBar;
        this.bigButton = bigButton;
        this.scrollView = scrollView;
        this.headerLayout = headerLayout;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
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
}
