/*
 * Supplies device and app state from an Android Context by passing each call to AppState,
 * DeviceInfo or AppInfo.
 */
package au.com.melmeren.point.net.engine

import android.content.Context
import au.com.melmeren.point.model.DeviceInfo

internal class DefaultStateProvider(private val context: Context) : DeviceAppInfoProvider {

    override suspend fun getAppState(): AppState {
        return AppState.generateForTempo(context)
    }

    override fun getDeviceInfo() = DeviceInfo()

    override fun getAppInfo(): AppInfo {
        return AppInfo.create(context)
    }

    /**
     * This is not part of the interface. It uses AppState.generate, whereas getAppState uses the
     * tempo variant.
     */
    suspend fun readAppState(): AppState{
        return AppState.generate(context)
    }
}
