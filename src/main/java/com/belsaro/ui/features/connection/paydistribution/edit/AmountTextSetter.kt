/*
 * Function object that writes the entry's value into an EditText with every ".00" substring
 * removed, so "25.00" shows as "25".
 */
package com.belsaro.ui.features.connection.paydistribution.edit

import android.widget.EditText
import com.belsaro.ui.features.connection.paydistribution.models.PayDistributionEditItem

internal class AmountTextSetter(private val entry: PayDistributionEditItem) : (EditText) -> Unit {
    override fun invoke(view: EditText) {
        view.setText(entry.value.replace(".00", ""))
    }
}
