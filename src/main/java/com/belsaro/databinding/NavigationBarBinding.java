package com.belsaro.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.belsaro.ui.components.BelsaroNavigationBar;

/**
 * Holds the root ConstraintLayout and its single BelsaroNavigationBar. Both fields are final and
 * set once.
 */
public final class NavigationBarBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final BelsaroNavigationBar navigationBar;

    public NavigationBarBinding(@NonNull ConstraintLayout root, @NonNull BelsaroNavigationBar navigationBar) {
        this.root = root;
        this.navigationBar = navigationBar;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }
}
