/*
 * Supplies device and app details. getAppState is a Kotlin suspend function's Java form, taking a
 * Continuation.
 */
package au.com.melmeren.point.net.engine;

import au.com.melmeren.point.model.DeviceInfo;

import kotlin.coroutines.Continuation;

public interface DeviceAppInfoProvider {
    DeviceInfo getDeviceInfo();

    Object getAppState(Continuation<? super AppState> continuation);

    AppInfo getAppInfo();

}
