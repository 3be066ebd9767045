package com.belsaro.ui.features.connection.authentication.login;

import androidx.lifecycle.z;

import com.belsaro.ui.utils.Event;

public final class ErrorHandler {
    public static void postError(Throwable error, z liveData) {
        // Each call wraps the error in a new Event object.
        liveData.o(new Event<>(error));
    }
}
