/*
 * Top-level helpers for the pay-distribution edit screen: they cap a typed allocation to what is
 * left of 100, decide whether the feature is on for a link item, find a bank item by allocation
 * id, decide whether an account may be split, and format a percentage for a locale.
 * getPayDistributionConfigOrNull depends on isPayDistributionEnabled. No function keeps state;
 * each reads only its arguments.
 */
package com.belsaro.ui.features.connection.paydistribution

import com.belsaro.common.extensions.allTrue
import com.belsaro.data.network.responses.FormsListResponse.FormsListItem
import com.belsaro.ui.features.connection.paydistribution.models.PayDistributionEditItem
import com.belsaro.ui.global.AppModel
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.NumberFormat
import java.util.Locale

/**
 * In percent mode, only items that come before the item with the given id are summed, so list
 * order matters; if the id is absent, every item is summed. In amount mode, all other items except
 * primary ones are summed. Values that cannot be parsed count as zero. Example: percent mode with
 * earlier values 30 and 50 and an input of 40 gives used 80 and remaining 20, so the result is 20.
 */
internal fun calculateMaxAllocation(
    providedInput: BigDecimal,
    isAmountMode: Boolean,
    bankValueList: List<PayDistributionEditItem>,
    id: String,
    scale: Int
): BigDecimal {

    val maxAllowed = BigDecimal.valueOf(100)
    var usedPercent = BigDecimal.ZERO

    if (!isAmountMode) {
        // Sum values of the accounts before this one
        for (item in bankValueList) {
            if (item.allocation.id == id) {
                break
            }
            usedPercent =
                usedPercent.add(item.value.toBigDecimalOrNull() ?: BigDecimal.ZERO)
        }
    } else {
        // Sum all values except current account (primary account contributions excluded)
        bankValueList.forEach { item ->
            if (item.allocation.id != id) {
                val itemPercent =
                    if (item.isPrimary) BigDecimal.ZERO else item.value.toBigDecimalOrNull()
                        ?: BigDecimal.ZERO
                usedPercent = usedPercent.add(itemPercent)
            }
        }
    }

    val remainingPercent = maxAllowed.subtract(usedPercent)
    var inputPercent = providedInput
    if (inputPercent > remainingPercent) {
        inputPercent = remainingPercent
    }
    // The scale is only lowered, never raised, and FLOOR truncates. With scale 2, 12.345 becomes
    // 12.34, while 12.5 stays 12.5.
    if (inputPercent.scale() > scale) {
        inputPercent = inputPercent.setScale(scale, RoundingMode.FLOOR)
    }
    return inputPercent
}

/**
 * Checks whether pay distribution is enabled for the given link item.
 */
internal fun isPayDistributionEnabled(appModel: AppModel, linkItem: FormsListItem): Boolean {
    val isLinkItemPayDistributionConfigPresent =
        appModel.belsaro.config.payDistributionConfig != null
    val isPayDistributionAllocationItemsPresent =
        appModel.linkItemsLiveData.value?.contains("update-pay-distribution") == true

    val writeSupported = linkItem.features?.payDistributionWrite?.supported ?: false

    // All four conditions must be true. If the live data value is null, the link-items check
    // counts as false.
    val payDistributionEnabled =
        listOf(
            isLinkItemPayDistributionConfigPresent,
            isPayDistributionAllocationItemsPresent,
            writeSupported,
            appModel.belsaro.config.payDistributionUpdateFlow
        ).allTrue()
    return payDistributionEnabled
}

/**
 * Gets pay distribution config if enabled, otherwise null.
 */
internal fun getPayDistributionConfigOrNull(
    appModel: AppModel,
    linkItem: FormsListItem
): String? {
    val payDistributionConfig = appModel.belsaro.config.payDistributionConfig
    return if (isPayDistributionEnabled(appModel, linkItem)) {
        payDistributionConfig
    } else {
        null
    }
}

/**
 * Finds a bank account item by ID, throwing an error if not found.
 */
internal fun findBankItemById(
    list: List<PayDistributionEditItem>,
    id: String
): PayDistributionEditItem {
    // Returns the first match. If there is no match, requireNotNull throws
    // IllegalArgumentException with this message.
    return requireNotNull(list.find { it.allocation.id == id }) {
        "Bank item with id=$id must be defined"
    }
}

/**
 * Returns true only when splitting is enabled, the item exists, it is not primary, it can be a
 * remainder, and no other item must be the remainder.
 */
internal fun isSplitAllowed(
    id: String,
    bankValueList: List<PayDistributionEditItem>,
    splitEnabled: Boolean
): Boolean {
    if (!splitEnabled) {
        return false
    }
    val bankItem = bankValueList.find { it.allocation.id == id }
    val others = bankValueList.filterNot { it.allocation.id == id }
    if (bankItem?.isPrimary == true) {
        return false
    }

    // A missing item also ends here, because null is not equal to true.
    if (bankItem?.allocation?.valueDetails?.canBeRemainder != true) {
        return false
    }

    if (others.any { it.allocation.valueDetails.mustBeRemainder }) {
        return false
    }

    return true
}

/**
 * minimumFractionDigits follows the value's scale, so trailing zeros are kept: 5.50 with
 * Locale.GERMANY formats as "5,50".
 */
internal fun formatPercent(value: BigDecimal, locale: Locale): String {
    val formatter = NumberFormat.getNumberInstance(locale).apply {
        minimumFractionDigits = value.scale()
    }
    return formatter.format(value)
}
