/*
 * Holds one bank's editable pay distribution row and checks its typed value against the
 * allocation's allowed range. validate parses value, compares it with minValue and then maxValue,
 * and either stores a message for the first bound broken or clears the error. formatAmount renders
 * that bound as US currency or as a percent, depending on the flag passed in.
 */
package com.belsaro.ui.features.connection.paydistribution.models

import com.belsaro.R
import com.belsaro.data.network.responses.SuggestedBankAllocation
import com.belsaro.ui.global.models.UiText
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.NumberFormat
import java.util.Locale

internal data class PayDistributionEditItem(
    val bankName: String,
    var value: String,
    val allocation: SuggestedBankAllocation,
    val isEditable: Boolean,
    var isPrimary: Boolean,
    var isRemoved: Boolean,
    val amountSymbol: String,
    var entireLabel: String?
){
    /**
     * Stays null until validate runs and then holds only the latest result, because each call
     * overwrites or clears it.
     */
    var validationError: UiText? = null

    @Suppress("MagicNumber")
    fun validate(isAmountPD: Boolean) {
        // BigDecimal(String) throws NumberFormatException on an empty or non-numeric string, so
        // value must hold a plain number before validate is called.
        val valueDouble = BigDecimal(value)
        val minPossible = BigDecimal(allocation.valueDetails.minValue)
        val maxPossible = BigDecimal(allocation.valueDetails.maxValue)
        // min error
        if (valueDouble < minPossible) {
            validationError = UiText.Resource(
                resId = R.string.arg_pd_inline_validation_must_be_at_least,
                args = listOf(formatAmount(minPossible, isAmountPD))
            )
            // Returning here means a value below the minimum reports only that error.
            return
        }
        // max error
        if (valueDouble > maxPossible) {
            validationError = UiText.Resource(
                resId = R.string.arg_pd_inline_validation_cannot_exceed,
                args = listOf(formatAmount(maxPossible, isAmountPD))
            )
            return
        }

        validationError = null
    }

    companion object {
        // Amounts are shown as US dollars, percentages are stored as 0..100 and shown as percent
        @Suppress("MagicNumber")
        private fun formatAmount(amount: BigDecimal, isAmountPd: Boolean): String {
            val locale: Locale = Locale("en", "US")
            val formatter: NumberFormat = if(isAmountPd) {
                NumberFormat.getCurrencyInstance(locale)
            } else {
                NumberFormat.getPercentInstance(locale)
            }
            // Whole numbers print without decimals, so 50 shows as $50 while cents keep up to two
            // digits.
            formatter.minimumFractionDigits = 0
            formatter.maximumFractionDigits = 2
            val numberToFormat = if (isAmountPd) {
                amount
            } else {
                // The percent formatter multiplies by 100, so 37.5 becomes 0.3750 and is shown as
                // 37.5%.
                amount.divide(BigDecimal.valueOf(100), 4, RoundingMode.HALF_UP)
            }
            return formatter.format(numberToFormat)
        }
    }
}
