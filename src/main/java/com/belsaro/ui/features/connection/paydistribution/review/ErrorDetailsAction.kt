/*
 * Function object that, when called, puts the partial error's failure reason on the fragment's
 * navigation view model and then opens the error details screen.
 */
package com.belsaro.ui.features.connection.paydistribution.review

import androidx.navigation.fragment.findNavController
import com.belsaro.R
import com.belsaro.ui.navigateSlideStay

internal class ErrorDetailsAction(
  private val fragment: PayDistributionSuccessFragment,
  private val uiState: PayDistributionSuccessUiState
) : () -> Unit {
  override fun invoke() {
    // The reason is stored before navigating, and partialError must be non-null here or the !!
    // throws.
    fragment.navigationViewModel.setErrorDetails(uiState.partialError!!.failureReason)

    fragment.findNavController().navigateSlideStay(R.id.errorDetailsFragment)
  }
}
