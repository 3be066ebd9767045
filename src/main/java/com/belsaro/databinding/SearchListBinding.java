package com.belsaro.databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.belsaro.ui.components.BelsaroEditText;
import com.belsaro.ui.components.BelsaroNavigationBar;

/**
 * Holds final references to a search screen's views, with a LinearLayout as root.
 */
public final class SearchListBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final ImageButton clearButton;

    @NonNull
    public final BelsaroNavigationBar navigationBar;

    @NonNull
    public final RecyclerView resultsList;

    @NonNull
    public final BelsaroEditText searchInput;

    @NonNull
    public final TextView emptyText;

    /**
     * Arguments are positional: root, clearButton, navigationBar, resultsList, searchInput,
     * emptyText. Every field is set once here.
     */
    public SearchListBinding(@NonNull LinearLayout rootView, @NonNull ImageButton clearButton,
            @NonNull BelsaroNavigationBar navigationBar, @NonNull RecyclerView resultsList,
            @NonNull BelsaroEditText searchInput, @NonNull TextView emptyText) {
        this.rootView = rootView;
        this.clearButton = clearButton;
        this.navigationBar = navigationBar;
        this.resultsList = resultsList;
        this.searchInput = searchInput;
        this.emptyText = emptyText;
    }

    @Override
    @NonNull
    public View getRoot() {
        // Returns the LinearLayout passed as rootView.
        return rootView;
    }
}
