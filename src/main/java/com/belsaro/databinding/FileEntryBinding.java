/*
 * Inflates the file entry row layout, checks that seven child views are present, and exposes six
 * of them plus the root as typed fields. inflate always inflates against the parent without
 * attaching, attaches by hand when asked, and only afterwards looks up the children. Lookups run
 * in a fixed order and stop at the first missing view, whose resource name goes into the thrown
 * exception. getRootLayout and getRoot both return the same stored root, typed differently.
 */
package com.belsaro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.belsaro.R;
import com.belsaro.ui.components.BelsaroTextView;

/**
 * The view binding of the file entry layout.
 */
@SuppressWarnings("unused")
public final class FileEntryBinding implements androidx.viewbinding.ViewBinding {
    /**
     * The main layout container for the file entry.
     */
    @androidx.annotation.NonNull
    public final ConstraintLayout rootView;

    /**
     * The main icon view for the entry.
     */
    @androidx.annotation.NonNull
    public final AppCompatImageView iconView;

    /**
     * The background view for the entry, which serves as background
     * to the main icon.
     */
    @androidx.annotation.NonNull
    public final ConstraintLayout iconBackground;

    /**
     * The progress spinner view for the entry, which shows
     * a progress indicator
     */
    @androidx.annotation.NonNull
    public final ProgressBar spinnerView;

    /**
     * The textview that holds the file name for the file
     * entry
     */
    @androidx.annotation.NonNull
    public final BelsaroTextView fileNameText;

    /**
     * The removal icon view for the file entry
     */
    @androidx.annotation.NonNull
    public final AppCompatImageView removalIconView;

    /**
     * The textview that holds the file status for the file
     * entry
     */
    @androidx.annotation.NonNull
    public final BelsaroTextView statusText;


    /**
     * Assigns each view to a field under a shorter name, for example fileEntryIconViewBg to
     * iconBackground. fileEntryBottomSeparator is taken but not stored, and no argument is checked
     * for null here.
     */
    public FileEntryBinding(
            @androidx.annotation.NonNull ConstraintLayout rootView,
            @androidx.annotation.NonNull View fileEntryBottomSeparator,
            @androidx.annotation.NonNull AppCompatImageView fileEntryIconView,
            @androidx.annotation.NonNull ConstraintLayout fileEntryIconViewBg,
            @androidx.annotation.NonNull ProgressBar fileEntrySpinnerView,
            @androidx.annotation.NonNull BelsaroTextView fileNameTextView,
            @androidx.annotation.NonNull AppCompatImageView fileRemovalIconView,
            @androidx.annotation.NonNull BelsaroTextView fileStatusTextView
    ) {
        this.rootView = rootView;
        this.iconView = fileEntryIconView;
        this.iconBackground = fileEntryIconViewBg;
        this.spinnerView = fileEntrySpinnerView;
        this.fileNameText = fileNameTextView;
        this.removalIconView = fileRemovalIconView;
        this.statusText = fileStatusTextView;
    }

    /**
     * Same object as getRoot, but typed as ConstraintLayout so callers need no cast.
     */
    public @androidx.annotation.NonNull ConstraintLayout getRootLayout() {
        return rootView;
    }

    /**
     * Inflates the layout and binds its required child views; throws if one of them is missing.
     */
    @androidx.annotation.NonNull
    public static FileEntryBinding inflate(
            @androidx.annotation.NonNull LayoutInflater inflater,
            ViewGroup parent,
            boolean attachToParent
    ) {
        // Passing parent with attachToRoot false lets the inflater build layout params from the
        // parent while leaving the root detached.
        View root = inflater.inflate(R.layout.arg_forms_files_entry, parent, false);
        // When attachToParent is true, parent must be non-null. The row is then already in the
        // parent even if a lookup below throws.
        if (attachToParent) {
            parent.addView(root);
        }

        // id is updated before each lookup, so on any failure it names the view that was absent.
        // The separator is looked up as a plain View because only its presence is checked.
        int id = R.id.fileEntryBottomSeparator;
        View fileEntryBottomSeparator = ViewBindings.findChildViewById(root, id);
        if (fileEntryBottomSeparator != null) {
            id = R.id.fileEntryIconView;
            AppCompatImageView fileEntryIconView = (AppCompatImageView) ViewBindings.findChildViewById(root, id);
            if (fileEntryIconView != null) {
                id = R.id.fileEntryIconViewBg;
                ConstraintLayout fileEntryIconViewBg = (ConstraintLayout) ViewBindings.findChildViewById(root, id);
                if (fileEntryIconViewBg != null) {
                    id = R.id.fileEntrySpinnerView;
                    ProgressBar fileEntrySpinnerView = (ProgressBar) ViewBindings.findChildViewById(root, id);
                    if (fileEntrySpinnerView != null) {
                        id = R.id.fileNameTextView;
                        BelsaroTextView fileNameTextView = (BelsaroTextView) ViewBindings.findChildViewById(root, id);
                        if (fileNameTextView != null) {
                            id = R.id.fileRemovalIconView;
                            AppCompatImageView fileRemovalIconView =
                                    (AppCompatImageView) ViewBindings.findChildViewById(root, id);
                            if (fileRemovalIconView != null) {
                                id = R.id.fileStatusTextView;
                                BelsaroTextView fileStatusTextView =
                                        (BelsaroTextView) ViewBindings.findChildViewById(root, id);
                                if (fileStatusTextView != null) {
                                    // Assumes the layout's top element is a ConstraintLayout.
                                    return new FileEntryBinding(
                                            (ConstraintLayout) root,
                                            fileEntryBottomSeparator,
                                            fileEntryIconView,
                                            fileEntryIconViewBg,
                                            fileEntrySpinnerView,
                                            fileNameTextView,
                                            fileRemovalIconView,
                                            fileStatusTextView
                                    );
                                }
                            }
                        }
                    }
                }
            }
        }

        // Reached only after some lookup returned null. For example, if fileRemovalIconView is
        // missing, the five lookups before it succeeded, id equals R.id.fileRemovalIconView, and
        // the message carries its package:type/entry name.
        String missingId = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @androidx.annotation.NonNull
    @Override
    public View getRoot() {
        // Returns the same root as getRootLayout, typed as View to satisfy the ViewBinding
        // interface.
        return rootView;
    }
}
