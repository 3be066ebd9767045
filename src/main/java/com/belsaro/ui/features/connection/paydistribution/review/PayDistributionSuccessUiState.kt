/*
 * Result screen state for pay distribution. partialError, when present, adds separate success and
 * failure titles and the failure reason that ErrorDetailsAction passes on.
 */
package com.belsaro.ui.features.connection.paydistribution.review

import com.belsaro.ui.global.models.UiText

internal data class PayDistributionSuccessUiState(
  val linkItemName: String,
  val title: UiText,
  val message: UiText?,
  val partialError: PartialError?
) {
  internal data class PartialError(
    val successTitle: UiText,
    val failureTitle: UiText,
    val failureReason: String,
    val isCardsPd: Boolean,
  )
}
