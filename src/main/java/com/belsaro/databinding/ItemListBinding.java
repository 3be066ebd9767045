package com.belsaro.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/**
 * Holds final references to a list layout. getRoot returns rootView.
 */
public final class ItemListBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final RecyclerView itemList;

    @NonNull
    public final ConstraintLayout contentLayout;

    /**
     * Takes nine positional arguments but fills only three fields. itemList is the fourth argument
     * and contentLayout the seventh, and several ConstraintLayouts surround them, so order decides
     * which view is bound.
     */
    public ItemListBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull AppCompatImageView imageView,
            @NonNull AppCompatImageView backIcon,
            @NonNull RecyclerView itemList,
            @NonNull ConstraintLayout emptyStateView,
            @NonNull Toolbar toolbar,
            @NonNull ConstraintLayout contentLayout,
            @NonNull ConstraintLayout rootContentLayout,
            @NonNull ConstraintLayout provider) {
        this.rootView = rootView;
        this.itemList = itemList;
        this.contentLayout = contentLayout;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
