/*
 * View model holding the suggested pay distribution and the review screen state, and turning the
 * suggestion into a pay distribution request. suggestedPayDistribution must be assigned before
 * buildPayDistributionRequest runs, and the global payDistributionConfig must be non-null. If
 * getAllocations returns null, the request's allocations are null.
 */
package com.belsaro.ui.features.connection.paydistribution.review

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.belsaro.data.network.requests.PdRequest
import com.belsaro.data.network.responses.SuggestedPayDistributionMapping
import com.belsaro.ui.global.models.UiText

internal class PayDistributionReviewViewModel2 : ViewModel() {
  lateinit var suggestedPayDistribution: SuggestedPayDistributionMapping
  val uiState = MutableLiveData<UiState>()
  var retryDelayMillis = 90000L
  var errorDetails = ""


  private val belsaro = com.belsaro.Belsaro.instance


  fun buildPayDistributionRequest(): PdRequest {
    val config = belsaro.config.payDistributionConfig!!


    val payDistributionRequest =
        PdRequest(
          pdConfig = PdRequest.PdConfig(
            payDistributionConfig = config,
            allocations = suggestedPayDistribution.let { suggested ->
              suggested.getAllocations()?.let {

                // One type covers every allocation: "amount" when suggestedAmountAllocations
                // exists, otherwise "percent".
                val type = if (suggested.suggestedAmountAllocations != null) "amount" else "percent"

                // Removed allocations are dropped. Each remaining one sends "remainder" if it
                // takes the remainder, otherwise its value, or an empty string when the value is
                // null.
                it.allocations.filter { allocations ->
                  !allocations.removalDetails.isRemoved
                }.map {
                  PdRequest.BankAllocation(
                    it.id,
                    type,
                    if (it.valueDetails.isRemainder) "remainder" else (it.valueDetails.value
                      ?: "")
                  ) }

              }
            },
            cards = null,
          )
        )


    return payDistributionRequest
  }

  data class UiState(
    val titleText: UiText,
    val infoText: UiText,
    val successInfoText: UiText,
    val ctaButtonText: UiText,
    val entireAllocText: String,
    val destinationText: String,
    val destinationNumber: String?,
    val canSettingsBeEdited: Boolean,
    val isAmount: Boolean,
  )
}
