/*
 * Acts as a no-argument function that, when invoked, dismisses the fragment's connecting sheet.
 */
package com.belsaro.ui.features.connection.paydistribution.review

internal class EntireAllocSecondaryAction(private val fragment: PayDistributionEntireAllocFragment) : () -> Unit {
    override fun invoke() = fragment.dismissConnectingSheet()
}
