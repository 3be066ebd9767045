package com.belsaro.ui.features.common

import android.view.View
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import com.belsaro.common.sentry.ExceptionHandler
import org.koin.android.ext.android.inject

/**
 * Base fragment class. Keeps a cache of view references and reports exceptions
 * through the injected exception handler.
 */
abstract class BaseFragment : Fragment {

    val views: MutableMap<Int, View> = mutableMapOf()

    internal val exceptionHandler: ExceptionHandler by inject()

    constructor() : super()
    constructor(@LayoutRes layoutId: Int) : super(layoutId)

    fun reportException(ex: Exception): Nothing {
        exceptionHandler.captureException(ex.message, ex)
        // The exception is reported and then rethrown, so this never returns normally and callers
        // do not continue past it.
        throw ex
    }

    /** Runs [block], reporting and rethrowing what it throws, as [reportException] does. */
    inline fun <T> safeTry(block: () -> T): T = try { block() } catch (e: Exception) { reportException(e) }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cached views belong to the destroyed view hierarchy, so they are dropped after the base
        // cleanup so that no stale references remain.
        clearViews()
    }

    /**
     * Clears the cached view references once the view is destroyed.
     */
    open fun clearViews() {
        views.clear()
    }
}
