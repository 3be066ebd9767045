package com.belsaro.ui.features.connection.paydistribution.review

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/** State of the pay distribution success screen and what its analytics report. */
internal class PayDistributionSuccessViewModel : ViewModel() {
    val uiState = MutableLiveData<PayDistributionSuccessUiState>()
    var userId: String? = null
    var linkItemId: String? = null
    var accountId: String? = null
    var screen: String? = null
}
