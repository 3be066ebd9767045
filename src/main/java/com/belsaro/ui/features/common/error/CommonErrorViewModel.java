/*
 * Holds the error screen's state: the throwable, user id and messages as plain fields, and
 * LiveData for close, back and error state, where close and back values are wrapped in Event.
 */
package com.belsaro.ui.features.common.error;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

import com.belsaro.ui.utils.Event;

public final class CommonErrorViewModel extends ViewModel {
    public Throwable errorThrowable;
    public String userId;
    public String companyName = "";
    public String errorMessage;
    public final MutableLiveData<Event<Boolean>> closeEvent = new MutableLiveData<>();
    public final MutableLiveData<Event<Boolean>> backEvent = new MutableLiveData<>();
    public final MutableLiveData<ErrorState> errorState = new MutableLiveData<>();
    public String message = "";
}
