package com.belsaro.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.belsaro.ui.components.BelsaroBigButton;
import com.belsaro.ui.components.BelsaroNavigationBar;
import com.belsaro.ui.components.BelsaroTextView;

/**
 * Holds final references to a confirm panel layout, with a LinearLayout as root.
 */
public final class ConfirmPanelBinding implements ViewBinding {
    @NonNull
    public final LinearLayout root;

    @NonNull
    public final BelsaroBigButton confirmButton;

    @NonNull
    public final BelsaroNavigationBar navigationBar;

    @NonNull
    public final Button backButton;

    /**
     * messageText is the fourth argument, between navigationBar and backButton, so callers must
     * supply it in that position.
     */
    public ConfirmPanelBinding(@NonNull LinearLayout root, @NonNull BelsaroBigButton confirmButton,
            @NonNull BelsaroNavigationBar navigationBar, @NonNull BelsaroTextView messageText,
            @NonNull Button backButton) {
        this.root = root;
        this.confirmButton = confirmButton;
        this.navigationBar = navigationBar;
        this.backButton = backButton;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }
}
