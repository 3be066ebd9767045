/*
 * Binds a FrameLayout card holding a title, overlapped avatar images and a logo. bind looks up
 * four child ids in a fixed order, stops at the first one that is absent and reports it by name;
 * otherwise it builds the binding. The constructor keeps the root and three of the views, and
 * getRoot returns that root.
 */
package com.belsaro.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.belsaro.ui.components.BelsaroLinkItemLogo;
import com.belsaro.ui.components.BelsaroTextView;
import com.belsaro.ui.components.OverlappedCircleImages;

public final class AvatarCardBinding implements ViewBinding {
    @NonNull
    public final FrameLayout root;

    @NonNull
    public final BelsaroTextView titleText;

    @NonNull
    public final OverlappedCircleImages avatars;

    @NonNull
    public final BelsaroLinkItemLogo logo;

    public AvatarCardBinding(@NonNull FrameLayout root, @NonNull BelsaroTextView titleText,
            @NonNull OverlappedCircleImages avatars, @NonNull LinearLayout frameLayout,
            @NonNull BelsaroLinkItemLogo logo) {
        this.root = root;
        this.titleText = titleText;
        this.avatars = avatars;
        this.logo = logo;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }

    /**
     * Binds the card's views under the given root, the part of the form layout that holds them.
     */
    @NonNull
    public static AvatarCardBinding bind(@NonNull View rootView) {
        // id always holds the id looked up most recently, so after a break it names the missing
        // view. If titleText is found but avatars is not, id is R.id.avatars when the throw runs.
        int id;
        missingId: {
            id = com.belsaro.R.id.titleText;
            BelsaroTextView titleText = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) break missingId;
            id = com.belsaro.R.id.avatars;
            OverlappedCircleImages avatars = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (avatars == null) break missingId;
            id = com.belsaro.R.id.frameLayout;
            LinearLayout frameLayout = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (frameLayout == null) break missingId;
            id = com.belsaro.R.id.logo;
            BelsaroLinkItemLogo logo = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (logo == null) break missingId;
            // This line is reached only after all four lookups succeed; a root that is not a
            // FrameLayout throws ClassCastException here.
            return new AvatarCardBinding((FrameLayout) rootView, titleText, avatars, frameLayout, logo);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
