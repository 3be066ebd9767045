/*
 * Binds the arg_fragment_form_doc_preview layout: inflate builds the tree from that layout and
 * hands its root to bind, or bind is called directly on an existing tree. bind finds six required
 * children by ID, in the order upload button, header, navigation bar, preview container, preview
 * image, subtitle. It passes them with the ConstraintLayout root to the constructor, whose final
 * fields keep one instance tied to the tree it was bound to.
 */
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

@SuppressWarnings("unused")
public final class ArgFragmentFormDocPreviewBinding implements ViewBinding {
    /**
     * This is the layout root itself, which getRoot hands back typed as a plain View.
     */
    @SuppressWarnings("unused")
    @NonNull
    public final ConstraintLayout rootView;

    /**
     * A callable Belsaro Big Button
     */
    @NonNull
    public final BelsaroBigButton docUploadButton;

    /**
     * A callable content header view
     */
    @NonNull
    public final BelsaroHeaderView header;

    /**
     * A callable navigation bar
     */
    @NonNull
    public final BelsaroNavigationBar navigationBar;

    /**
     * A callable layout, containing the screen content
     */
    @NonNull
    public final ConstraintLayout previewImageContainerView;

    /**
     * A callable icon view
     */
    @NonNull
    public final AppCompatImageView previewImageView;

    /**
     * A callable title text view
     */
    @NonNull
    public final BelsaroTextView subtitle;


    /**
     * bind passes arguments in the same order as its lookups, so position decides each field. For
     * example, the fifth argument, found under R.id.previewImageContainerView, becomes
     * previewImageContainerView even though its parameter is named contentLayout.
     */
    public ArgFragmentFormDocPreviewBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull BelsaroBigButton bigButton,
            @NonNull BelsaroHeaderView header,
            @NonNull BelsaroNavigationBar navigationBar,
            @NonNull ConstraintLayout contentLayout,
            @NonNull AppCompatImageView iconView,
            @NonNull BelsaroTextView titleText
    ) {
        this.rootView = rootView;
        this.docUploadButton = bigButton;
        this.header = header;
        this.navigationBar = navigationBar;
        this.previewImageContainerView = contentLayout;
        // The root and the preview container are both ConstraintLayout, so only their positions
        // keep them apart.
        this.previewImageView = iconView;
        this.subtitle = titleText;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }

    @androidx.annotation.NonNull
    public static ArgFragmentFormDocPreviewBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater) {
        // This overload neither attaches the view nor gives it layout params from a container.
        return inflate(inflater, null, false);
    }

    @androidx.annotation.NonNull
    public static ArgFragmentFormDocPreviewBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup parent, boolean attachToParent) {
        // False is always passed so inflate returns the layout root, not the parent; attaching
        // happens in the next step instead.
        View root = inflater.inflate(com.belsaro.R.layout.arg_fragment_form_doc_preview, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up the layout's views; a missing one fails with its resource name.
     */
    @androidx.annotation.NonNull
    public static ArgFragmentFormDocPreviewBinding bind(@androidx.annotation.NonNull View rootView) {
        int id;
        // id is updated before each search, so a break leaves it holding the ID of the first view
        // found missing.
        missingId: {
            id = com.belsaro.R.id.docUploadButton;
            BelsaroBigButton docUploadButton = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (docUploadButton == null) break missingId;
            id = com.belsaro.R.id.header;
            BelsaroHeaderView header = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (header == null) break missingId;
            id = com.belsaro.R.id.navigationBar;
            BelsaroNavigationBar navigationBar = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (navigationBar == null) break missingId;
            id = com.belsaro.R.id.previewImageContainerView;
            ConstraintLayout previewImageContainerView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (previewImageContainerView == null) break missingId;
            id = com.belsaro.R.id.previewImageView;
            AppCompatImageView previewImageView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (previewImageView == null) break missingId;
            id = com.belsaro.R.id.subtitle;
            BelsaroTextView subtitle = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (subtitle == null) break missingId;
            // Casting the root to ConstraintLayout throws ClassCastException if the layout's root
            // has another type.
            return new ArgFragmentFormDocPreviewBinding((ConstraintLayout) rootView, docUploadButton, header, navigationBar, previewImageContainerView, previewImageView, subtitle);
        }
        // This is reached only via break, and the message carries the missing ID's full resource
        // name.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
