package com.belsaro.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.belsaro.ui.components.BelsaroNavigationBar;
import com.belsaro.ui.components.BelsaroTextView;
import com.belsaro.ui.components.loader.LoadingCircle;

/**
 * Holds direct references to the views of one inflated layout so callers avoid repeated lookups.
 * Every field is final and assigned once in the constructor.
 */
public final class LoadingCircleBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final LoadingCircle loadingCircle;

    @NonNull
    public final BelsaroTextView textPrimary;

    @NonNull
    public final BelsaroTextView textSecondary;

    @NonNull
    public final BelsaroTextView textTertiary;

    @NonNull
    public final BelsaroNavigationBar navigationBar;

    @NonNull
    public final AppCompatImageView icon;

    @NonNull
    public final View divider;

    /**
     * Arguments are positional and several share a type, such as the three BelsaroTextViews, so
     * passing them out of order still compiles but wires the wrong views.
     */
    public LoadingCircleBinding(@NonNull ConstraintLayout rootView, @NonNull LoadingCircle loadingCircle,
            @NonNull BelsaroTextView textPrimary, @NonNull BelsaroTextView textSecondary,
            @NonNull BelsaroTextView textTertiary, @NonNull BelsaroNavigationBar navigationBar,
            @NonNull AppCompatImageView icon, @NonNull ConstraintLayout parent, @NonNull View divider) {
        this.root = rootView;
        this.loadingCircle = loadingCircle;
        this.textPrimary = textPrimary;
        this.textSecondary = textSecondary;
        this.textTertiary = textTertiary;
        this.navigationBar = navigationBar;
        this.icon = icon;
        this.divider = divider;
    }

    @Override
    @NonNull
    public View getRoot() {
        // Returns the ConstraintLayout passed as rootView, the view to attach to a parent.
        return root;
    }
}
