/*
 * Holds direct references to the views of the arg_fragment_form layout, so callers need not look
 * up IDs repeatedly. A caller either calls inflate, which builds the view tree from the layout and
 * hands its root to bind, or calls bind on a tree it already has. bind finds each required child
 * by ID, wraps the included avatar card view in its own binding, and passes everything to the
 * constructor in lookup order. getRoot then returns the TouchInterceptingLinearLayout root of that
 * tree.
 */
package com.belsaro.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.belsaro.ui.components.BelsaroBigButton;
import com.belsaro.ui.components.BelsaroNavigationBar;
import com.belsaro.ui.components.BelsaroTextView;
import com.belsaro.ui.components.TouchInterceptingLinearLayout;

/**
 * Every field is final and set once in the constructor, so a binding always points at the tree it
 * was bound to; a fresh inflation needs a fresh instance.
 */
@SuppressWarnings("all")
public final class ArgFragmentFormBinding implements ViewBinding {
    /**
     * A callable Belsaro Big Button, for the footer
     */
    @NonNull
    public final BelsaroBigButton alreadyFilledDoneButton;

    /**
     * A callable Belsaro Text View, for the screen title
     */
    @NonNull
    public final BelsaroTextView errorBox;

    /**
     * This is the whole tree's root, not a child found by ID, and getRoot returns only this one
     * even though alreadyFilledFormView shares its type.
     */
    @NonNull
    public final TouchInterceptingLinearLayout rootView;

    /**
     * A callable Belsaro Big Button
     */
    @NonNull
    public final BelsaroBigButton submitButton;

    /**
     * A callable content layout
     */
    @NonNull
    public final LinearLayout contentView;

    /**
     * A callable header layout
     */
    @NonNull
    public final ConstraintLayout headerLayout;

    /**
     * A callable binding of the included layout
     */
    @NonNull
    public final AvatarCardBinding formClientPartnerBelsaroView;

    /**
     * A callable RecyclerView, for displaying any list items
     */
    @NonNull
    public final RecyclerView fieldsRecyclerView;

    /**
     * A callable navigation bar
     */
    @NonNull
    public final BelsaroNavigationBar navigationBar;

    /**
     * A callable touch-intercepting overlay layout
     */
    @NonNull
    public final TouchInterceptingLinearLayout alreadyFilledFormView;


    /**
     * Two pairs share a type: bigButton and footerButton are both BelsaroBigButton, and rootView
     * and overlayLayout are both TouchInterceptingLinearLayout. Swapping either pair compiles
     * silently.
     */
    public ArgFragmentFormBinding(
            @NonNull TouchInterceptingLinearLayout rootView,
            @NonNull BelsaroBigButton bigButton,
            @NonNull LinearLayout contentLayout,
            @NonNull ConstraintLayout headerLayout,
            @NonNull BelsaroTextView titleText,
            @NonNull RecyclerView listView,
            @NonNull View includedBinding,
            @NonNull AvatarCardBinding includedBinding2,
            @NonNull BelsaroNavigationBar navigationBar,
            @NonNull TouchInterceptingLinearLayout overlayLayout,
            @NonNull BelsaroBigButton footerButton
    ) {
        // Assignments follow the positions bind fills. For example, the fifth argument, found
        // under R.id.errorBox, lands in errorBox, and the tenth, found under
        // R.id.alreadyFilledFormView, lands in alreadyFilledFormView.
        this.rootView = rootView;
        this.submitButton = bigButton;
        this.contentView = contentLayout;
        this.headerLayout = headerLayout;
        this.errorBox = titleText;
        this.fieldsRecyclerView = listView;
        // The included card is stored as the eighth argument, which is the binding that bind
        // builds over the included view.
        this.formClientPartnerBelsaroView = includedBinding2;
        this.navigationBar = navigationBar;
        this.alreadyFilledFormView = overlayLayout;
        this.alreadyFilledDoneButton = footerButton;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }

    @androidx.annotation.NonNull
    public static ArgFragmentFormBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater) {
        // This overload passes no parent, so the root gets no layout params from a container and
        // is not attached.
        return inflate(inflater, null, false);
    }

    @androidx.annotation.NonNull
    public static ArgFragmentFormBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup parent, boolean attachToParent) {
        // False is always passed here because LayoutInflater.inflate returns the parent rather
        // than the layout root when it attaches, and bind needs the layout root; the parent still
        // supplies layout params.
        View root = inflater.inflate(com.belsaro.R.layout.arg_fragment_form, parent, false);
        // Attaching happens only in this step, and it needs a non-null parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up the layout's views; a missing one fails with its resource name.
     */
    @androidx.annotation.NonNull
    public static ArgFragmentFormBinding bind(@androidx.annotation.NonNull View rootView) {
        int id;
        // Each lookup sets id before searching, so when a null breaks out of this block, id names
        // the first missing view in lookup order. A layout missing several views reports only that
        // first one.
        missingId: {
            id = com.belsaro.R.id.submitButton;
            BelsaroBigButton submitButton = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (submitButton == null) break missingId;
            id = com.belsaro.R.id.contentView;
            LinearLayout contentView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (contentView == null) break missingId;
            id = com.belsaro.R.id.headerLayout;
            ConstraintLayout headerLayout = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (headerLayout == null) break missingId;
            id = com.belsaro.R.id.errorBox;
            BelsaroTextView errorBox = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (errorBox == null) break missingId;
            id = com.belsaro.R.id.fieldsRecyclerView;
            RecyclerView fieldsRecyclerView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (fieldsRecyclerView == null) break missingId;
            // The included card is looked up as a plain View. AvatarCardBinding.bind then wraps
            // it, and any failure inside that call propagates from there, not from the throw
            // below.
            id = com.belsaro.R.id.formClientPartnerBelsaroView;
            View formClientPartnerBelsaroView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (formClientPartnerBelsaroView == null) break missingId;
            id = com.belsaro.R.id.navigationBar;
            BelsaroNavigationBar navigationBar = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (navigationBar == null) break missingId;
            id = com.belsaro.R.id.alreadyFilledFormView;
            TouchInterceptingLinearLayout alreadyFilledFormView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (alreadyFilledFormView == null) break missingId;
            id = com.belsaro.R.id.alreadyFilledDoneButton;
            BelsaroBigButton alreadyFilledDoneButton = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (alreadyFilledDoneButton == null) break missingId;
            // The cast assumes the layout's root is a TouchInterceptingLinearLayout; any other
            // root type throws ClassCastException here.
            return new ArgFragmentFormBinding((TouchInterceptingLinearLayout) rootView, submitButton, contentView, headerLayout, errorBox, fieldsRecyclerView, formClientPartnerBelsaroView, AvatarCardBinding.bind(formClientPartnerBelsaroView), navigationBar, alreadyFilledFormView, alreadyFilledDoneButton);
        }
        // This line is reached only through a break, so id is always set; getResourceName turns
        // the int ID into its full resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
