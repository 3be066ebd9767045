/*
 * Binds the arg_fragment_form_photo_preview layout: a ConstraintLayout root holding a preview
 * ImageView and two plain Buttons. bind requires cancelButton, confirmButton and previewView, in
 * that order, and hands them to the constructor, which stores the left and right button parameters
 * as cancel and confirm.
 */
package com.belsaro.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

@SuppressWarnings("unused")
public final class ArgFragmentFormPhotoPreviewBinding implements androidx.viewbinding.ViewBinding {
    @SuppressWarnings("unused")
    @NonNull
    public final ConstraintLayout rootView;

    /**
     * A callable image view
     */
    @NonNull
    public final ImageView previewView;

    /**
     * A callable button at the left side of the button bar
     */
    @NonNull
    public final Button cancelButton;

    /**
     * A callable button at the right side of the button bar
     */
    @NonNull
    public final Button confirmButton;


    /**
     * Parameter positions, not names, decide the fields: the second goes to cancelButton, the
     * third to confirmButton and the fifth to previewView. bind fills the fourth, header, with the
     * root view itself.
     */
    public ArgFragmentFormPhotoPreviewBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull Button leftButton,
            @NonNull Button rightButton,
            @NonNull ConstraintLayout header,
            @NonNull ImageView imageScreenImage
    ) {
        this.rootView = rootView;
        this.cancelButton = leftButton;
        this.confirmButton = rightButton;
        this.previewView = imageScreenImage;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }

    @androidx.annotation.NonNull
    public static ArgFragmentFormPhotoPreviewBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @androidx.annotation.NonNull
    public static ArgFragmentFormPhotoPreviewBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToParent false makes inflate return the layout root that bind
        // expects.
        View root = inflater.inflate(com.belsaro.R.layout.arg_fragment_form_photo_preview, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up the layout's views; a missing one fails with its resource name.
     */
    @androidx.annotation.NonNull
    public static ArgFragmentFormPhotoPreviewBinding bind(@androidx.annotation.NonNull View rootView) {
        int id;
        // Each id assignment comes before its search, so the exception below names the view that
        // caused the break.
        missingId: {
            id = com.belsaro.R.id.cancelButton;
            Button cancelButton = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (cancelButton == null) break missingId;
            id = com.belsaro.R.id.confirmButton;
            Button confirmButton = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (confirmButton == null) break missingId;
            id = com.belsaro.R.id.previewView;
            ImageView previewView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (previewView == null) break missingId;
            // The root is cast twice, once for rootView and once for header; a root that is not a
            // ConstraintLayout throws ClassCastException.
            return new ArgFragmentFormPhotoPreviewBinding((ConstraintLayout) rootView, cancelButton, confirmButton, (ConstraintLayout) rootView, previewView);
        }
        // The message resolves the last assigned id to its resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
