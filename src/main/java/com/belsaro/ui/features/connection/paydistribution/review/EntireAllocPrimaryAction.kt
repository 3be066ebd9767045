/*
 * Wraps the fragment's onBackPressed as a no-argument function, so invoking it acts like pressing
 * back.
 */
package com.belsaro.ui.features.connection.paydistribution.review

internal class EntireAllocPrimaryAction(private val fragment: PayDistributionEntireAllocFragment) :
    () -> Unit {
    override fun invoke() {
        fragment.onBackPressed()
    }
}
