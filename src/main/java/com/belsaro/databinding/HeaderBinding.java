package com.belsaro.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.belsaro.ui.components.BelsaroHeaderView;
import com.belsaro.ui.components.BelsaroTextView;

/**
 * Binding for a header with a header view, a title and a subtitle. All fields are final.
 */
@SuppressWarnings("unused")
public final class HeaderBinding implements ViewBinding {
    /**
     * The main layout root of the header
     */
    @NonNull
    public final ConstraintLayout rootView;

    /**
     * A callable header view (from {@link BelsaroHeaderView})
     */
    @NonNull
    public final BelsaroHeaderView headerView;

    /**
     * A callable title text (from {@link BelsaroTextView})
     */
    @NonNull
    public final BelsaroTextView titleText;

    /**
     * A callable subtitle text (from {@link BelsaroTextView})
     */
    @NonNull
    public final BelsaroTextView subtitleText;


    /**
     * Order is title, header, subtitle. titleText and subtitleText share a type, so swapped
     * arguments compile and show the texts in each other's place.
     */
    public HeaderBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull BelsaroTextView titleText,
            @NonNull BelsaroHeaderView headerView,
            @NonNull BelsaroTextView subtitleText
    ) {
        this.rootView = rootView;
        this.titleText = titleText;
        this.headerView = headerView;
        this.subtitleText = subtitleText;
    }

    /**
     * Returns the same view as getRoot(), typed as ConstraintLayout.
     */
    public @NonNull ConstraintLayout getRootLayout() {
        return rootView;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }
}
