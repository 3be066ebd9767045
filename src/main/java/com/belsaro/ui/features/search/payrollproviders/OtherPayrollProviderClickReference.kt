/*
 * Exposes receiver.onNotFoundClicked as a Function0, so it can be passed where a no-argument
 * lambda is expected.
 */
package com.belsaro.ui.features.search.payrollproviders

internal class OtherPayrollProviderClickReference(private val receiver: SelectPayrollProviderFragment) :
    Function0<Unit> {
    override fun invoke() = receiver.onNotFoundClicked()
}
