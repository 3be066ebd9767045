/*
 * A RecyclerView holder for one bank allocation row. bind removes the previous text watcher, draws
 * the row through bindDisplay, sets whether the options button shows, and attaches a new
 * AmountTextWatcher that receives the list, the scales and this holder. bindDisplay shows either a
 * fixed label or an input, then calls updateAccountState. updateAccountState draws the second
 * line, the badge and the background. queueOrApplyDetailsUpdate delays that update, and updateJob
 * holds the pending one. On focus changes, the sign and underline alpha are animated, and on focus
 * loss the listener is notified.
 */
package com.belsaro.ui.features.connection.paydistribution.edit

import android.animation.ObjectAnimator
import android.text.TextWatcher
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.isVisible
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.recyclerview.widget.RecyclerView
import com.belsaro.R
import com.belsaro.common.extensions.applyVisible
import com.belsaro.common.extensions.setUiText
import com.belsaro.common.extensions.showKeyboard
import com.belsaro.databinding.ArgBankDivisionInputBinding
import com.belsaro.ui.features.connection.paydistribution.PayDistributionScales
import com.belsaro.ui.features.connection.paydistribution.isSplitAllowed
import com.belsaro.ui.features.connection.paydistribution.models.PayDistributionEditItem
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class BankListItemViewHolder(
    private val lifecycleScope: LifecycleCoroutineScope,
    val binding: ArgBankDivisionInputBinding,
    val payDistributionAdapterListener: PayDistributionEditListAdapter.PayDistributionAdapterListener
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Kept so that a recycled holder can detach its old watcher. Without it, watchers would pile
     * up and fire for items that are no longer shown.
     */
    private var textWatcher: TextWatcher? = null
    /**
     * The pending delayed update. Both updateAccountState and queueOrApplyDetailsUpdate cancel it.
     */
    var updateJob: Job? = null
    /**
     * Recomputed on every updateAccountState from the item's validationError.
     */
    var hasError = false

    fun bindDisplay(
        isAmountMode: Boolean,
        bankItem: PayDistributionEditItem
    ) {
        with(binding) {
            hintText.text = bankItem.allocation.displayDetails.destinationLabel ?: ""
            dividerBottom.setOnClickListener { focusAndSelectInput(it) }

            updateAccountState(bankItem)

            // The item's own entireLabel takes priority. Primary items fall back to the remainder
            // string. A null result means the row shows an editable input instead.
            val entireLabel =
                bankItem.entireLabel
                    ?: if (bankItem.isPrimary)
                        itemView.context.getString(R.string.arg_remainder)
                    else null
            // Fixed-label rows hide the input, both sign labels and the underline, and disable
            // tapping the divider.
            if (entireLabel != null) {
                staticTagLabel.applyVisible { text = entireLabel }
                textInput.isVisible = false
                percentSignLabel.isVisible = false
                amountSignLabel.isVisible = false
                inputUnderline.isVisible = false
                dividerBottom.isEnabled = false
            } else {
                staticTagLabel.isVisible = false

                textInput.applyVisible {
                    // When this runs from bind, the old watcher has already been removed, so
                    // setting the text does not trigger it.
                    setText(bankItem.value)
                }

                percentSignLabel.isVisible = !isAmountMode
                amountSignLabel.isVisible = isAmountMode
                if (isAmountMode) {
                    amountSignLabel.text = bankItem.amountSymbol
                }
                // Only the underline and the divider tap follow isEditable; the input's own
                // enabled state is not changed here.
                inputUnderline.isVisible = bankItem.isEditable
                dividerBottom.isEnabled = bankItem.isEditable
            }

            setupFocusListener()
        }
    }

    /**
     * Places the cursor after the last character so that typing appends.
     */
    private fun focusAndSelectInput(view: View) = with(binding) {
        textInput.requestFocus()
        textInput.showKeyboard()
        textInput.setSelection(textInput.length())
    }

    private fun setupFocusListener()= with(binding) {
        textInput.setOnFocusChangeListener { view, hasFocus ->
            animateFocusChange(view, hasFocus)
        }
    }

    private fun animateFocusChange(view: View, hasFocus: Boolean) = with(binding) {
        // Losing focus calls onAddBankClick on the listener before the animations start.
        if (!hasFocus) {
            payDistributionAdapterListener.onAddBankClick()
        }

        // Both animators run for 100 ms from the current alpha to a dimen value. The unfocused
        // percent sign and the unfocused underline read separate dimens.
        val animationDuration = 100L
        ObjectAnimator.ofFloat(
            percentSignLabel,
            View.ALPHA,
            if (hasFocus) {
                ResourcesCompat.getFloat(itemView.resources, R.dimen.arg_dds_input_focused_alpha)
            } else {
                ResourcesCompat.getFloat(itemView.resources, R.dimen.arg_dds_input_unfocused_percent_alpha)
            }
        ).apply {
            duration = animationDuration
            startDelay = 0
            start()
        }

        ObjectAnimator.ofFloat(
            inputUnderline,
            View.ALPHA,
            if (hasFocus) {
                ResourcesCompat.getFloat(itemView.resources, R.dimen.arg_dds_input_focused_alpha)
            } else {
                ResourcesCompat.getFloat(itemView.resources, R.dimen.arg_dds_input_unfocused_underline_alpha)
            }
        ).apply {
            duration = animationDuration
            startDelay = 0
            start()
        }
    }

    fun updateAccountState(bankItem: PayDistributionEditItem) = with(binding) {
        // Cancelling here stops an older queued update from redrawing over this state later.
        updateJob?.cancel()

        // The listener's onCardClick is called on every state update, including each bindDisplay.
        payDistributionAdapterListener.onCardClick(bankItem.allocation.id)

        val validationError = bankItem.validationError
        hasError = validationError != null

        // The order sets precedence: a validation error is shown even when the account is new.
        when {
            validationError != null -> {
                newAccountBadge.isVisible = false
                bankSecondLine.applyVisible {
                    setTextColor(ContextCompat.getColor(itemView.context, R.color.arg_colorRed))
                    setUiText(itemView.context, validationError)
                }
            }
            bankItem.allocation.displayDetails.isNew -> {
                newAccountBadge.isVisible = true
                bankSecondLine.isVisible = false
            }
            else -> {
                newAccountBadge.isVisible = false
                bankSecondLine.setTextColor(
                    ContextCompat.getColor(itemView.context, R.color.arg_colorGrey40)
                )
                bankSecondLine.isVisible = true
                // A null number becomes empty, and each '*' is replaced with '･'.
                bankSecondLine.text = bankItem.allocation.displayDetails.destinationNumber.orEmpty()
                    .replace("*", "･")
            }
        }

        // Only client accounts get a background, with a separate drawable when an error is
        // present. A value of 0 clears the background.
        contentLayout.setBackgroundResource(
            when {
                bankItem.allocation.displayDetails.isClient && validationError != null ->
                    R.drawable.arg_dds_new_account_error_background
                bankItem.allocation.displayDetails.isClient ->
                    R.drawable.arg_dds_new_account_background
                else -> 0
            }
        )
    }

    // Applies the account details update after a short delay
    fun queueOrApplyDetailsUpdate(bankItem: PayDistributionEditItem) {
        // This debounces updates: each call cancels the previous one, so calls at 0 ms and 200 ms
        // apply only the second, at about 500 ms. The launched job belongs to lifecycleScope and
        // is cancelled with that lifecycle.
        updateJob?.cancel()
        updateJob = lifecycleScope.launch {
            delay(300)
            updateAccountState(bankItem)
        }
    }

    fun bind(
        bankItem: PayDistributionEditItem,
        scales: PayDistributionScales,
        isAmountMode: Boolean,
        bankValueList: List<PayDistributionEditItem>,
        isLastItem: Boolean
    ) = with(binding) {
        // Detaching before bindDisplay calls setText stops the old watcher from reacting to the
        // new item's value.
        textWatcher?.let { textInput.removeTextChangedListener(it) }

        bindDisplay(isAmountMode, bankItem)

        optionsButton.setOnClickListener { onBankItemClicked(bankItem, it) }

        // isAmountMode is passed as splitEnabled, so splitting is never offered in percent mode.
        val isSplitAllowed = isSplitAllowed(
            bankItem.allocation.id, bankValueList, isAmountMode
        )
        val isRemovable = isSplitAllowed || bankItem.allocation.removalDetails.canBeRemoved

        optionsButton.isVisible = isRemovable
        // The spacer takes the button's place when the button is hidden.
        marginEndSpace.isVisible = !isRemovable

        // Despite its name, this is true when any item is primary.
        val mustBeRemainderExists = bankValueList.any { it.isPrimary }
        val watcher = AmountTextWatcher(
            isAmountMode,
            bankItem.allocation.id,
            mustBeRemainderExists,
            bankValueList,
            scales,
            this@BankListItemViewHolder,
            bankItem
        )

        textWatcher = watcher
        textInput.addTextChangedListener(watcher)

        // The divider is hidden after the last row and on client-account rows.
        divider.isVisible = !isLastItem && !bankItem.allocation.displayDetails.isClient
    }

    /**
     * The options button reports this row's allocation id to onBankRemoveClick.
     */
    private fun onBankItemClicked(bankItem: PayDistributionEditItem, view: View) {
        payDistributionAdapterListener.onBankRemoveClick(bankItem.allocation.id)
    }
}
