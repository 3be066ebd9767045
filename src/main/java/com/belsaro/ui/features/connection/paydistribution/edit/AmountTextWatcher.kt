/*
 * Reformats the amount field after each edit. It keeps only digits and the locale's decimal
 * separator, parses the result as a BigDecimal, then truncates it to the allowed scale or clamps
 * it. If the shown text differs from the canonical form, it writes the corrected text back into
 * the holder's text input. Only when the text already matches does it report the value through the
 * adapter listener and refresh the holder's account state. Input that cannot be parsed, such as an
 * empty field or a lone separator, resets the value to zero.
 */
package com.belsaro.ui.features.connection.paydistribution.edit

import android.text.Editable
import android.text.TextWatcher
import com.belsaro.ui.features.connection.paydistribution.PayDistributionScales
import com.belsaro.ui.features.connection.paydistribution.calculateMaxAllocation
import com.belsaro.ui.features.connection.paydistribution.formatPercent
import com.belsaro.ui.features.connection.paydistribution.models.PayDistributionEditItem
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormatSymbols
import java.util.Locale
import kotlinx.coroutines.launch

internal class AmountTextWatcher(
    private val capped: Boolean,
    private val entryId: String,
    private val strictMode: Boolean,
    private val bankValues: List<PayDistributionEditItem>,
    private val scales: PayDistributionScales,
    private val holder: BankListItemViewHolder,
    private val entry: PayDistributionEditItem,
) : TextWatcher {

    override fun beforeTextChanged(
        sequence: CharSequence?,
        start: Int,
        count: Int,
        after: Int,
    ) {
    }

    override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(editable: Editable?) {
        val number = editable?.toString() ?: ""
        // Reports the plain-dot number for this entryId, cancels any pending updateJob, then
        // either refreshes the account state or queues a details update, depending on the holder's
        // error flag and the entry's validation error.
        val update: (String) -> Unit = { number ->
            holder.payDistributionAdapterListener.onBankRename(number, entryId)
            with(holder) {
                updateJob?.cancel()
                if (hasError || entry.validationError == null) {
                    updateAccountState(entry)
                } else {
                    queueOrApplyDetailsUpdate(entry)
                }
            }
        }
        var entryNumberAsString: String? = null
        val locale = Locale.getDefault()
        // Capped fields use the amount scale; the others use the percent scale.
        val scale = if (capped) scales.amount else scales.percent
        try {
            val separator = DecimalFormatSymbols.getInstance(locale).decimalSeparator
            // This drops grouping separators, signs and letters; with a '.' separator, "1,234.5"
            // becomes "1234.5".
            val newNumber = number
                .filter { it.isDigit() || it == separator }
                .toString()
            // The number goes on with a dot, as BigDecimal and the entry's value read it.
            val plainNumber = newNumber.replace(separator, '.')
            val entryNumber = BigDecimal(plainNumber)
            // Uncapped values are limited by calculateMaxAllocation against the other bank values,
            // while capped values are clamped at 99999, so 120000 becomes 99999.
            val modified = if (!capped) {
                calculateMaxAllocation(
                    providedInput = entryNumber,
                    isAmountMode = strictMode,
                    bankValueList = bankValues,
                    id = entryId,
                    scale = scale,
                )
            } else {
                entryNumber.min(BigDecimal(99999))
            }
            // The branch order matters: the fraction check comes before the clamp check. With
            // scale 2, "12.345" has scale 3 and is floored to 12.34. With scale 0, any separator
            // floors the value, so "5." becomes 5.
            entryNumberAsString = when {
                // Too many fraction digits for the allowed scale: truncate them
                entryNumber.scale() > scale || (scale == 0 && number.contains(separator)) -> {
                    val floor = entryNumber.setScale(scale, RoundingMode.FLOOR)
                    formatPercent(floor, locale)
                }
                // The clamp changed the value, so the clamped number replaces the typed text.
                modified.compareTo(entryNumber) != 0 -> {
                    formatPercent(modified, locale)
                }
                else -> {
                    // Keep a trailing separator the user is still typing
                    val last = if (number.endsWith(separator)) {
                        separator.toString()
                    } else {
                        ""
                    }
                    val newValue = formatPercent(modified, locale) + last
                    // A null result means the text is already canonical; only this path calls
                    // update, so the listener receives settled values.
                    if (number != newValue) {
                        newValue
                    } else {
                        update(plainNumber)
                        null
                    }
                }
            }
        } catch (ignore: Throwable) {
            val zero = BigDecimal.ZERO
            update(zero.toString())
            entryNumberAsString = formatPercent(zero, locale)
        }
        // The cursor is put at the end of the replaced text.
        entryNumberAsString?.let {
            holder.binding.textInput.apply {
                setText(it)
                setSelection(it.length)
            }
        }
    }
}
