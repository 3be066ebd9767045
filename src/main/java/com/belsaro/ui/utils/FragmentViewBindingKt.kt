/*
 * Adds a Fragment extension that builds a FragmentViewBindingDelegate from a factory mapping the
 * root View to its binding.
 */
package com.belsaro.ui.utils

import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding

internal fun <T : ViewBinding> Fragment.viewBinding(
    viewBindingFactory: (View) -> T
): FragmentViewBindingDelegate<T> = FragmentViewBindingDelegate(this, viewBindingFactory)
