/*
 * Provides a shared callback that does nothing when invoked.
 */
package com.belsaro.ui.features.connection.connecting

object NoOpCallback : () -> Unit {
    override fun invoke() = Unit
}
