/*
 * Holds the title state that the fragment sets in onCreate, and exposes the Belsaro instance so
 * its config can supply the company name.
 */
package com.belsaro.ui.features.connection.paydistribution.review

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.belsaro.Belsaro
import com.belsaro.ui.global.models.UiText

class PayDistributionAllocationTypeSelectionViewModel : ViewModel() {

    val uiState = MutableLiveData<UiState>()
    val belsaro: Belsaro = Belsaro.instance

    data class UiState(
        val titleText: UiText
    )
}
