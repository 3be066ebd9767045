/*
 * Holds the state of the pay distribution edit screen: the loaded allocations, the amount or
 * percent mode, and validation results exposed as LiveData. loadAllocations fills bankValues from
 * the current mode's list, so mode and pendingValue must be set before it runs.
 * updateAllocationItems turns allocations into display rows. validate checks bankValueList against
 * the mode's rule, and canSave combines its result with hasChanges.
 */
package com.belsaro.ui.features.connection.paydistribution

import androidx.annotation.ColorRes
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.belsaro.R
import com.belsaro.common.extensions.equalsHundred
import com.belsaro.data.network.responses.SuggestedCardAllocation
import com.belsaro.data.network.responses.SuggestedPayDistributionMapping
import com.belsaro.ui.features.connection.paydistribution.models.PayDistributionAction
import com.belsaro.ui.features.connection.paydistribution.models.PayDistributionEditItem
import com.belsaro.ui.global.models.UiText
import com.belsaro.ui.utils.Trackable
import java.math.BigDecimal
import java.util.Currency
import java.util.Locale

internal class PayDistributionViewModel : ViewModel() {
  val screenTexts = MutableLiveData<EditScreenTexts>()
  val saveEvent = MutableLiveData<Unit>()
  /**
   * Null means valid; any error message is wrapped in a Trackable.
   */
  val validationError = MutableLiveData<Trackable<UiText>?>()
  val saveEnabled = MutableLiveData<Boolean>()
  val hasChanges = MutableLiveData<Boolean>()

  var allocationItems: List<CardItem> = emptyList()
  var searchQuery = ""
  var title = ""
  var mode = PayDistributionMode.AMOUNT
  var valid = false
  var saved = false
  var source: PayDistributionScales? = null
  var pendingValue: String? = null
  var pendingCount = 0
  /**
   * Compared with the number of non-removed allocations to decide whether removed rows may be
   * unlinked.
   */
  var allocationCount = 0
  var loading = false
  var validationEnabled = false
  var response: SuggestedPayDistributionMapping? = null
  val bankValues: MutableList<PayDistributionEditItem> = ArrayList()
  var allocations: MutableList<SuggestedCardAllocation> = ArrayList()
  var hasBanksAndCards = false
  val bankValueList: List<PayDistributionEditItem>
    get() = bankValues.filter { !it.isRemoved }
  val unclaimedAllocations: List<SuggestedCardAllocation>
    get() = allocations.filter { !it.removalDetails.isRemoved }

  val errors: MutableMap<String, UiText> = mutableMapOf()

  val isAmountMode: Boolean
    get() = when (mode) {
      PayDistributionMode.AMOUNT -> true
      PayDistributionMode.PERCENT -> false
    }
  /**
   * True only when validate found no error and hasChanges is true; a null hasChanges counts as no
   * changes.
   */
  val canSave: Boolean
    get() = validationError.value == null && hasChanges.value == true

  fun updateAllocationItems() {
    // Example: allocationCount 3 with two allocations not removed gives 2 < 3, so removed rows
    // offer Unlink; once the two counts are equal, removed rows get no button.
    val canUnlink = unclaimedAllocations.size < allocationCount
    allocationItems = allocations.map { allocation ->
      val isUnclaimed = allocation.removalDetails.isRemoved
      val leadingText = allocation.displayDetails.method
      val attribute = when {
        isUnclaimed -> UiText.Resource(R.string.arg_pd_allocation_removed)
        leadingText != null -> UiText.Text(leadingText)
        else -> UiText.Resource(R.string.arg_blank)
      }
      val buttonAction = when {
        isUnclaimed -> canUnlink.takeIf { it }?.run { CardItem.OptionButtonAction.Unlink }
        allocation.removalDetails.canBeRemoved -> CardItem.OptionButtonAction.Delete
        else -> null
      }
      // The name joins the label and the number with a space; each * in the number becomes ･, and
      // a null number is treated as empty.
      CardItem(
        id = allocation.id,
        name = listOf(
          allocation.displayDetails.destinationLabel,
          allocation.displayDetails.destinationNumber.orEmpty().replace("*", "･")
        ).joinToString(" "),
        isClient = allocation.displayDetails.isClient,
        isNew = allocation.displayDetails.isNew,
        attribute = attribute,
        textColorRes = if (allocation.removalDetails.isRemoved) R.color.arg_colorGrayTransparent50 else R.color.arg_colorBlack,
        optionButtonAction = buttonAction
      )
    }
  }

  /**
   * Fires saveEvent for observers and turns the save control back on.
   */
  fun emitSave() {
    saveEvent.value = Unit
    saveEnabled.value = true
  }

  fun validate() {
    // Amount mode needs a remainder allocation; percent mode must add up to exactly 100.
    val validationAction = when {
      // With validation disabled, no error is ever reported, whatever the values.
      !validationEnabled -> null
      isAmountMode -> {
        val primaryAllocation = bankValueList.firstOrNull { it.isPrimary }
        // Submit here marks a missing remainder allocation and maps below to the
        // remainder-required message.
        if (primaryAllocation == null) PayDistributionAction.Submit else null
      }
      else -> {
        // Each value is parsed as a BigDecimal, so the sum is exact; text that is not a number
        // throws NumberFormatException.
        val total = bankValueList.fold(BigDecimal.valueOf(0L)) { acc, next ->
          acc.add(BigDecimal(next.value))
        }
        val hundred = BigDecimal.valueOf(100)
        // Example: 60 and 50 sum to 110, compareTo gives 1, which yields Dismiss and the over-100
        // message; 60 and 30 give 90 and -1, which yield Cancel and the under-100 message; exactly
        // 100 gives no error.
        when (total.compareTo(hundred)) {
          -1 -> PayDistributionAction.Cancel
          1 -> PayDistributionAction.Dismiss
          else -> null
        }
      }
    }

    val errorMessage = when (validationAction) {
      PayDistributionAction.Submit -> UiText.Resource(R.string.arg_pd_validation_remainder_required)
      PayDistributionAction.Dismiss -> UiText.Resource(R.string.arg_pd_validation_over_100_percent)
      PayDistributionAction.Cancel -> UiText.Resource(R.string.arg_pd_validation_under_100_percent)
      else -> null
    }

    validationError.value = errorMessage?.let { Trackable(it) }
  }

  enum class PayDistributionMode(val encoded: String) {
    AMOUNT("amount"),
    PERCENT("percent")
  }

  fun loadAllocations(response: SuggestedPayDistributionMapping) {
    bankValues.clear()
    // Only the list for the current mode is read, and a missing list yields no items.
    val allocationsList = (if (isAmountMode) response.suggestedAmountAllocations else response.suggestedPercentAllocations)?.allocations.orEmpty()
    // This local count of non-removed allocations, not the allocationCount field, decides the
    // pending value below.
    val allocationCount = allocationsList.count { !it.removalDetails.isRemoved }
    bankValues.addAll(
      allocationsList.map { allocation ->
        val currencySymbol = if (isAmountMode) {
          // Maps an ISO 4217 code to its symbol in the default locale, e.g. USD to $ in a US
          // locale; an unknown code makes Currency.getInstance throw.
          allocation.displayDetails.units
            ?.let { Currency.getInstance(it).getSymbol(Locale.getDefault()) }
            ?.toString().orEmpty()
        } else {
          ""
        }
        // A single remaining allocation takes over the pending value.
        val value = when {
          // In amount mode, only a sole remaining allocation that is the remainder gets
          // pendingValue; in percent mode, only a sole one whose value passes equalsHundred does.
          isAmountMode -> if (allocationCount == 1 && allocation.valueDetails.isRemainder) pendingValue else null
          allocationCount == 1 -> allocation.valueDetails.value
            ?.takeIf { it.equalsHundred() }
            ?.run { pendingValue }
          else -> null
        }

        // value is normalised, so "50.00" becomes "50" and "100.0" becomes "100", while null or
        // unparsable text becomes "0"; isPrimary can be true only in amount mode.
        PayDistributionEditItem(
          bankName = allocation.displayDetails.destinationLabel.orEmpty(),
          value = allocation.valueDetails.value?.toBigDecimalOrNull()?.stripTrailingZeros()?.toPlainString() ?: BigDecimal.ZERO.stripTrailingZeros().toPlainString(),
          isRemoved = allocation.removalDetails.isRemoved,
          isEditable = allocation.valueDetails.canBeEdited,
          isPrimary = isAmountMode && allocation.valueDetails.isRemainder,
          amountSymbol = currencySymbol,
          entireLabel = value,
          allocation = allocation
        )
      }
    )
  }

  internal data class EditScreenTexts(
    val title: UiText,
    val info: UiText
  )
  /**
   * One display row per allocation; a null optionButtonAction means the row shows no option
   * button.
   */
  internal data class CardItem(
    val id: String,
    val name: String,
    val isClient: Boolean,
    val isNew: Boolean,
    val attribute: UiText,
    @ColorRes val textColorRes: Int,
    val optionButtonAction: OptionButtonAction?
  ) {
    sealed class OptionButtonAction {
      object Delete : OptionButtonAction()
      object Unlink : OptionButtonAction()
    }
  }
}
