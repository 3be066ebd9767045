package com.belsaro.ui.components.bottomsheet

/**
 * Shared empty action for places that require a () -> Unit but need no effect.
 */
val NoOpAction = object: () -> Unit {
    // Intentionally does nothing.
    override fun invoke() {
        // Intentionally does nothing.
    }
}
