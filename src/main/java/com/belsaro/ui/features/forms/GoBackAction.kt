/*
 * When invoked, this callback object calls goBack on the held fragment.
 */
package com.belsaro.ui.features.forms

internal class GoBackAction(
    private val fragment: FormFilesFragment
) : () -> Unit {
    override fun invoke() {
        fragment.goBack()
    }
}
