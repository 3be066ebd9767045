package com.belsaro.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.belsaro.ui.components.BelsaroBigButton;
import com.belsaro.ui.components.BelsaroNavigationBar;
import com.belsaro.ui.components.BelsaroTextView;
import com.belsaro.ui.components.TouchInterceptingLinearLayout;

/**
 * Binding for a list screen with a touch-intercepting root. Unlike the others, this class
 * suppresses all warnings, not only unused ones.
 */
@SuppressWarnings("all")
public final class TouchListScreenBinding implements ViewBinding {
    /**
     * A callable Belsaro Big Button, for the footer
     */
    @NonNull
    public final BelsaroBigButton footerButton;

    /**
     * A callable Belsaro Text View, for the screen title
     */
    @NonNull
    public final BelsaroTextView titleText;

    /**
     * The root is a TouchInterceptingLinearLayout. getRoot() returns it typed only as View.
     */
    @NonNull
    public final TouchInterceptingLinearLayout rootView;

    /**
     * A callable Belsaro Big Button
     */
    @NonNull
    public final BelsaroBigButton bigButton;

    /**
     * A callable content layout
     */
    @NonNull
    public final LinearLayout contentLayout;

    /**
     * A callable header layout
     */
    @NonNull
    public final ConstraintLayout headerLayout;

    /**
     * A callable binding of the included layout
     */
    @NonNull
    public final AvatarCardBinding includedBinding;

    /**
     * A callable RecyclerView, for displaying any list items
     */
    @NonNull
    public final RecyclerView listView;

    /**
     * A callable navigation bar
     */
    @NonNull
    public final BelsaroNavigationBar navigationBar;

    /**
     * A callable touch-intercepting overlay layout
     */
    @NonNull
    public final TouchInterceptingLinearLayout overlayLayout;


    /**
     * Two pairs share a type: bigButton and footerButton are both BelsaroBigButton, and rootView
     * and overlayLayout are both TouchInterceptingLinearLayout. Swapping either pair compiles
     * silently.
     */
    public TouchListScreenBinding(
            @NonNull TouchInterceptingLinearLayout rootView,
            @NonNull BelsaroBigButton bigButton,
            @NonNull LinearLayout contentLayout,
            @NonNull ConstraintLayout headerLayout,
            @NonNull BelsaroTextView titleText,
            @NonNull RecyclerView listView,
            @NonNull View includedBinding,
            @NonNull AvatarCardBinding includedBinding2,
            @NonNull BelsaroNavigationBar navigationBar,
            @NonNull TouchInterceptingLinearLayout overlayLayout,
            @NonNull BelsaroBigButton footerButton
    ) {
        this.rootView = rootView;
        this.bigButton = bigButton;
        this.contentLayout = contentLayout;
        this.headerLayout = headerLayout;
        this.titleText = titleText;
        this.listView = listView;
        // The field takes the nested AvatarCardBinding from includedBinding2, not the View passed
        // as includedBinding.
        this.includedBinding = includedBinding2;
        this.navigationBar = navigationBar;
        this.overlayLayout = overlayLayout;
        this.footerButton = footerButton;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }
}
