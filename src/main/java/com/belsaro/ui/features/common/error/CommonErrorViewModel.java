package com.belsaro.ui.features.common.error;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.z;

import com.belsaro.ui.utils.Event;

public final class CommonErrorViewModel extends ViewModel {
    public Throwable error;
    public String errorMessage;
    public final z<Event<Boolean>> closeEvent = new z<>();
    public final z<Event<Boolean>> retryEvent = new z<>();
    public final z<ErrorState> navigationEvent = new z<>();
    /**
     * Defaults to empty, while error and errorMessage start null until assigned.
     */
    public String message = "";
}
