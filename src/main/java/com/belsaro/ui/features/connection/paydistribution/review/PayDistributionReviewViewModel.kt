/*
 * Holds the review screen's state. uiState is LiveData carrying the title, info,
 * entire-allocation, button and destination texts. distribution holds the suggested mapping and is
 * null until it is set.
 */
package com.belsaro.ui.features.connection.paydistribution.review

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.belsaro.Belsaro
import com.belsaro.data.network.responses.SuggestedPayDistributionMapping
import com.belsaro.ui.global.models.UiText

internal class PayDistributionReviewViewModel : ViewModel() {

    val uiState = MutableLiveData<UiState>()

    /**
     * Belsaro.instance is read once, when the ViewModel is constructed.
     */
    private val belsaro = Belsaro.instance
    internal var distribution: SuggestedPayDistributionMapping? = null
    private val status = "none"

    data class UiState(
        val titleText: UiText,
        val infoText: UiText,
        val entireAllocText: String,
        val ctaButtonText: UiText,
        val destinationText: String,
        val destinationNumber: String?
    )
}
