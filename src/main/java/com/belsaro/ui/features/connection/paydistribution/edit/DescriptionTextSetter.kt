/*
 * Function object that, each time it is invoked, shows the entry's amountSymbol in the given
 * BelsaroTextView.
 */
package com.belsaro.ui.features.connection.paydistribution.edit

import com.belsaro.ui.components.BelsaroTextView
import com.belsaro.ui.features.connection.paydistribution.models.PayDistributionEditItem

internal class DescriptionTextSetter(
    private val entry: PayDistributionEditItem,
) : (BelsaroTextView) -> Unit {
    override fun invoke(view: BelsaroTextView) {
        view.text = entry.amountSymbol
    }
}
