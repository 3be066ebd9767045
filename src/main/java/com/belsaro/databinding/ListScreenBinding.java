package com.belsaro.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.belsaro.ui.components.BelsaroBigButton;
import com.belsaro.ui.components.BelsaroNavigationBar;

/**
 * Binding for a list screen with a big button, a list and a navigation bar. All fields are final.
 */
@SuppressWarnings("unused")
public final class ListScreenBinding implements androidx.viewbinding.ViewBinding {
    @SuppressWarnings("unused")
    @NonNull
    public final ConstraintLayout rootView;

    /**
     * A callable Belsaro Big Button
     */
    @NonNull
    public final BelsaroBigButton bigButton;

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
     * Three parameters are ConstraintLayout. rootView must come first, because getRoot() returns
     * it and swapped arguments would still compile.
     */
    public ListScreenBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout header,
            @NonNull BelsaroBigButton bigButton,
            @NonNull RecyclerView listView,
            @NonNull BelsaroNavigationBar navigationBar,
            @NonNull ConstraintLayout navigationScreenFooterRoot
    ) {
        this.rootView = rootView;
        this.bigButton = bigButton;
        this.listView = listView;
        this.navigationBar = navigationBar;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }
}
