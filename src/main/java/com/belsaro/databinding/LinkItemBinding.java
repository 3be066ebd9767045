package com.belsaro.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.belsaro.ui.components.BelsaroLinkItemLogo;

/**
 * Binding for a link item row. Its root is a LinearLayout, not a ConstraintLayout like most
 * bindings here.
 */
@SuppressWarnings("unused")
public final class LinkItemBinding implements ViewBinding {
    @SuppressWarnings("unused")
    @NonNull
    public final LinearLayout rootView;

    /**
     * A callable inner layout
     */
    @NonNull
    public final LinearLayout contentLayout;

    /**
     * A callable textview holding the link item name
     */
    @NonNull
    public final TextView titleText;

    /**
     * A callable logo view of the link item
     */
    @NonNull
    public final BelsaroLinkItemLogo logoView;


    public LinkItemBinding(
            @NonNull LinearLayout rootView,
            @NonNull LinearLayout contentLayout,
            @NonNull TextView titleText,
            @NonNull BelsaroLinkItemLogo logoView
    ) {
        this.rootView = rootView;
        this.contentLayout = contentLayout;
        this.titleText = titleText;
        this.logoView = logoView;
    }

    /**
     * Returns the same view as getRoot(), typed as LinearLayout so callers need no cast.
     */
    public @NonNull LinearLayout getRootLayout() {
        return rootView;
    }

    @Override
    public @NonNull View getRoot() {
        return rootView;
    }
}
