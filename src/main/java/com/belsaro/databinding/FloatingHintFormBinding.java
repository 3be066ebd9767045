package com.belsaro.databinding;

import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.belsaro.ui.components.BelsaroBigButton;
import com.belsaro.ui.components.BelsaroFloatingHintEditText;
import com.belsaro.ui.components.BelsaroNavigationBar;
import com.belsaro.ui.components.BelsaroTextView;
import com.belsaro.ui.components.BelsaroUnderlinedButton;

/**
 * Holds final references to the views of a form layout. root is what getRoot returns.
 */
public final class FloatingHintFormBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final BelsaroBigButton submitButton;

    @NonNull
    public final BelsaroTextView titleText;

    @NonNull
    public final BelsaroFloatingHintEditText inputField;

    @NonNull
    public final BelsaroNavigationBar navigationBar;

    @NonNull
    public final Button cancelButton;

    @NonNull
    public final BelsaroUnderlinedButton linkButton;

    @NonNull
    public final BelsaroTextView helperText;

    /**
     * Arguments are positional. helperText is the eighth; the ninth is also an BelsaroTextView, so
     * swapping the two compiles and binds the other view.
     */
    public FloatingHintFormBinding(
            @NonNull ConstraintLayout root,
            @NonNull BelsaroBigButton submitButton,
            @NonNull BelsaroTextView titleText,
            @NonNull BelsaroFloatingHintEditText inputField,
            @NonNull BelsaroNavigationBar navigationBar,
            @NonNull Button cancelButton,
            @NonNull BelsaroUnderlinedButton linkButton,
            @NonNull BelsaroTextView helperText,
            @NonNull BelsaroTextView helperTextUnused) {
        this.root = root;
        this.submitButton = submitButton;
        this.titleText = titleText;
        this.inputField = inputField;
        this.navigationBar = navigationBar;
        this.cancelButton = cancelButton;
        this.linkButton = linkButton;
        this.helperText = helperText;
    }

    @Override
    @NonNull
    public View getRoot() {
        // Returns the ConstraintLayout passed as root.
        return root;
    }
}
