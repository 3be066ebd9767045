package com.belsaro.ui.features.connection.success;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public final class ConnectionSuccessViewModel extends ViewModel {
    /**
     * The link item id and the screen tag both default to empty rather than null.
     */
    public String linkItem = "";
    public String screen = "";
    public final MutableLiveData<LinkItemSuccessUiState> stateLiveData = new MutableLiveData<>();
}
