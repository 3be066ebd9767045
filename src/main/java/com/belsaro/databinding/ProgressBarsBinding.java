/*
 * Binds a ConstraintLayout holding four progress bars. bind looks up each bar by id in turn and
 * throws a NullPointerException naming the first missing one. Once all four are found, it passes
 * them with the cast root to the constructor, whose fields callers and getRoot read afterwards.
 */
package com.belsaro.databinding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belsaro.R;

public final class ProgressBarsBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final ProgressBar progressBar1;

    @NonNull
    public final ProgressBar progressBar2;

    @NonNull
    public final ProgressBar progressBar3;

    @NonNull
    public final ProgressBar progressBarSolo;

    public ProgressBarsBinding(@NonNull ConstraintLayout root, @NonNull ProgressBar progressBar1,
            @NonNull ProgressBar progressBar2, @NonNull ProgressBar progressBar3,
            @NonNull ProgressBar progressBarSolo) {
        this.root = root;
        this.progressBar1 = progressBar1;
        this.progressBar2 = progressBar2;
        this.progressBar3 = progressBar3;
        this.progressBarSolo = progressBarSolo;
    }

    @Override
    @NonNull
    public View getRoot() {
        // Returns the ConstraintLayout given to the constructor.
        return root;
    }

    @NonNull
    public static ProgressBarsBinding bind(@NonNull View root) {
        // Each lookup is followed at once by its own check, so later bars are never searched once
        // one is missing. With progressBar2 absent, the message names progressBar2 and
        // progressBar3 is not looked up.
        ProgressBar progressBar1 = ViewBindings.findChildViewById(root, R.id.progressBar1);
        if (progressBar1 == null) {
            throw new NullPointerException(
                    "Missing required view with ID: ".concat(root.getResources().getResourceName(R.id.progressBar1)));
        }
        ProgressBar progressBar2 = ViewBindings.findChildViewById(root, R.id.progressBar2);
        if (progressBar2 == null) {
            throw new NullPointerException(
                    "Missing required view with ID: ".concat(root.getResources().getResourceName(R.id.progressBar2)));
        }
        ProgressBar progressBar3 = ViewBindings.findChildViewById(root, R.id.progressBar3);
        if (progressBar3 == null) {
            throw new NullPointerException(
                    "Missing required view with ID: ".concat(root.getResources().getResourceName(R.id.progressBar3)));
        }
        ProgressBar progressBarSolo = ViewBindings.findChildViewById(root, R.id.progressBarSolo);
        if (progressBarSolo == null) {
            throw new NullPointerException(
                    "Missing required view with ID: ".concat(root.getResources().getResourceName(R.id.progressBarSolo)));
        }
        // The root is cast only after every bar is found, so a root of another layout type shows
        // up here as a ClassCastException rather than as a missing-view error.
        return new ProgressBarsBinding((ConstraintLayout) root, progressBar1, progressBar2, progressBar3,
                progressBarSolo);
    }
}
