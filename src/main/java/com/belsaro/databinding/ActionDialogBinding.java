/*
 * Holds typed references to a dialog's LinearLayout root and its buttons and text views, all
 * supplied ready-made by the caller through the constructor.
 */
package com.belsaro.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.belsaro.ui.components.BelsaroBigButton;

public final class ActionDialogBinding implements ViewBinding {
    @NonNull
    public final LinearLayout root;

    @NonNull
    public final Button actionButton;

    @NonNull
    public final BelsaroBigButton primaryButton;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView messageText;

    /**
     * Arguments go in positional order, and only the root, the two buttons and the two text views
     * are kept in fields.
     */
    public ActionDialogBinding(@NonNull LinearLayout root, @NonNull Button actionButton,
            @NonNull BelsaroBigButton primaryButton, @NonNull ImageView icon, @NonNull TextView titleText,
            @NonNull TextView messageText) {
        this.root = root;
        this.actionButton = actionButton;
        this.primaryButton = primaryButton;
        this.titleText = titleText;
        this.messageText = messageText;
    }

    @Override
    @NonNull
    public View getRoot() {
        // Returns the same LinearLayout passed to the constructor.
        return root;
    }
}
