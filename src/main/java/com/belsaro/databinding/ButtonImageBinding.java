package com.belsaro.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Binding for a screen with an image and two buttons. All fields are final.
 */
@SuppressWarnings("unused")
public final class ButtonImageBinding implements androidx.viewbinding.ViewBinding {
    @SuppressWarnings("unused")
    @NonNull
    public final ConstraintLayout rootView;

    /**
     * A callable image view
     */
    @NonNull
    public final ImageView imageView;

    /**
     * A callable button at the left side of the button bar
     */
    @NonNull
    public final Button leftButton;

    /**
     * A callable button at the right side of the button bar
     */
    @NonNull
    public final Button rightButton;


    /**
     * imageScreenImage is stored as imageView. rootView and header share a type, as do leftButton
     * and rightButton, so argument order matters.
     */
    public ButtonImageBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull Button leftButton,
            @NonNull Button rightButton,
            @NonNull ConstraintLayout header,
            @NonNull ImageView imageScreenImage
    ) {
        this.rootView = rootView;
        this.leftButton = leftButton;
        this.rightButton = rightButton;
        this.imageView = imageScreenImage;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }
}
