/*
 * Wraps the fragment's onNotFoundClicked call as a no-argument function object that returns Unit.
 */
package com.belsaro.ui.features.search.payrollproviders

internal class OtherPayrollProviderClickFunction(private val receiver: SelectPayrollProviderFragment) :
    Function0<Unit> {
    override fun invoke() = receiver.onNotFoundClicked()
}
