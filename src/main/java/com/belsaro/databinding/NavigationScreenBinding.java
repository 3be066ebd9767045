package com.belsaro.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.belsaro.ui.components.BelsaroBigButton;
import com.belsaro.ui.components.BelsaroHeaderView;
import com.belsaro.ui.components.BelsaroNavigationBar;
import com.belsaro.ui.components.BelsaroTextView;

/**
 * Binding for a navigation screen with a big button, a header, a navigation bar, content, an icon
 * and a title. All fields are final.
 */
@SuppressWarnings("unused")
public final class NavigationScreenBinding implements ViewBinding {
    @SuppressWarnings("unused")
    @NonNull
    public final ConstraintLayout rootView;

    /**
     * A callable Belsaro Big Button
     */
    @NonNull
    public final BelsaroBigButton bigButton;

    /**
     * A callable content header view
     */
    @NonNull
    public final BelsaroHeaderView headerView;

    /**
     * A callable navigation bar
     */
    @NonNull
    public final BelsaroNavigationBar navigationBar;

    /**
     * A callable layout, containing the screen content
     */
    @NonNull
    public final ConstraintLayout contentLayout;

    /**
     * A callable icon view
     */
    @NonNull
    public final AppCompatImageView iconView;

    /**
     * A callable title text view
     */
    @NonNull
    public final BelsaroTextView titleText;


    /**
     * header is stored as headerView, and the other parameters match their field names. rootView
     * and contentLayout are both ConstraintLayout, so their order matters.
     */
    public NavigationScreenBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull BelsaroBigButton bigButton,
            @NonNull BelsaroHeaderView header,
            @NonNull BelsaroNavigationBar navigationBar,
            @NonNull ConstraintLayout contentLayout,
            @NonNull AppCompatImageView iconView,
            @NonNull BelsaroTextView titleText
    ) {
        this.rootView = rootView;
        this.bigButton = bigButton;
        this.headerView = header;
        this.navigationBar = navigationBar;
        this.contentLayout = contentLayout;
        this.iconView = iconView;
        this.titleText = titleText;
    }

    /**
     * There is no typed root accessor here. Callers needing a ConstraintLayout read the rootView
     * field.
     */
    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }
}
