package com.belsaro.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.belsaro.ui.components.BelsaroBigButton;
import com.belsaro.ui.components.BelsaroTextView;

/**
 * Binding for a row with a title, an action button and a big button. The root is a LinearLayout,
 * and all fields are final.
 */
public final class BigButtonRowBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    /**
     * The action button of the row
     */
    @NonNull
    public final Button actionButton;

    /**
     * The big button field
     */
    @NonNull
    public final BelsaroBigButton bigButton;

    /**
     * The main title
     */
    @NonNull
    public final BelsaroTextView titleText;


    /**
     * Takes views that were already found, matched by position, and does no lookup itself.
     */
    public BigButtonRowBinding(
            @NonNull LinearLayout rootView,
            @NonNull Button actionButton,
            @NonNull BelsaroBigButton bigButton,
            @NonNull ImageView imageView,
            @NonNull BelsaroTextView titleText
    ) {
        this.rootView = rootView;
        this.actionButton = actionButton;
        this.bigButton = bigButton;
        this.titleText = titleText;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }
}
