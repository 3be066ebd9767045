package com.belsaro.ui.features.connection.success;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.z;

public final class ConnectionSuccessViewModel extends ViewModel {
    /**
     * Both texts default to empty rather than null.
     */
    public String title = "";
    public String message = "";
    public final z<LinkItemSuccessUiState> navigationEvent = new z<>();
}
