package com.belsaro.ui.features.search

import android.transition.TransitionManager
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout

/** Focus handlers for the search fields of the list screens: a focus change animates the toolbar layout. */
internal object ToolbarTransitions {
    fun transitionFactory(layout: ConstraintLayout): (View, Boolean) -> Unit = { _, _ ->
        TransitionManager.beginDelayedTransition(layout)
    }
}
