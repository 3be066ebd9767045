/*
 * Holds review-screen state: selected and entry ids start null, amount and percent texts start
 * empty, and items sits in a z holder.
 */
package com.belsaro.ui.features.connection.paydistribution.review;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.z;

public final class PayDistributionReviewViewModel extends ViewModel {
    public String selectedId;
    public String entryId;
    public String amountText = "";
    public String percentText = "";
    public final z<PayDistributionSuccessUiState> items = new z<>();
}
