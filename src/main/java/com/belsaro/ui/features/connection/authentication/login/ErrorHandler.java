/*
 * Wraps the throwable in an Event and posts it, which works from any thread.
 */
package com.belsaro.ui.features.connection.authentication.login;

import androidx.lifecycle.MutableLiveData;

import com.belsaro.ui.utils.Event;

public final class ErrorHandler {
    public static void postError(Throwable error, MutableLiveData<Event<Throwable>> liveData) {
        liveData.postValue(new Event<>(error));
    }
}
