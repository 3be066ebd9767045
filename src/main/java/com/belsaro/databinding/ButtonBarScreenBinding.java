package com.belsaro.databinding;

import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.belsaro.ui.components.BelsaroHeaderView;
import com.belsaro.ui.components.BelsaroNavigationBar;
import com.belsaro.ui.components.BelsaroTextView;

/**
 * Binding for a screen with left and right buttons, a title and a navigation bar. All fields are
 * final.
 */
@SuppressWarnings("unused")
public final class ButtonBarScreenBinding implements ViewBinding {
    @SuppressWarnings("unused")
    @NonNull
    public final ConstraintLayout rootView;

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
     * A callable Belsaro text view, showing the navigation bar title
     */
    @NonNull
    public final BelsaroTextView titleText;

    /**
     * A callable navigation bar
     */
    @NonNull
    public final BelsaroNavigationBar navigationBar;


    /**
     * navigationBarTitle is stored as titleText. leftButton and rightButton are both Button, so
     * their argument order alone decides which side each controls.
     */
    public ButtonBarScreenBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull Button leftButton,
            @NonNull Button rightButton,
            @NonNull BelsaroTextView navigationBarTitle,
            @NonNull BelsaroHeaderView header,
            @NonNull BelsaroNavigationBar navigationBar
    ) {
        this.rootView = rootView;
        this.leftButton = leftButton;
        this.rightButton = rightButton;
        this.titleText = navigationBarTitle;
        this.navigationBar = navigationBar;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }
}
