/*
 * Runs two reset jobs on background IO threads inside the class's own coroutine scope. One clears
 * the notifications database when the stored SDK version string is not the expected one. The other
 * wipes every local store. Both jobs are launched and return at once, so callers must not assume
 * the work has finished when the method returns.
 */
package au.com.melmeren.point.net.engine

import android.content.Context
import au.com.melmeren.point.data.RainbowNotificationsDb
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext

internal class AsyncResetHandler: CoroutineScope {

    /**
     * A SupervisorJob lets one launched job fail without cancelling the other jobs started from
     * this scope.
     */
    private val scopeContext = SupervisorJob()

    override val coroutineContext: CoroutineContext
        get() = scopeContext

    fun clearNotificationsDbOnUpdate(context: Context, rainbowNotificationsDb: RainbowNotificationsDb) {
        launch(Dispatchers.IO) {
            val sdkPreferences = SdkPreferences.getInstance(context)
            val lastVersion = sdkPreferences.getSdkVersion()
            // Clear the notifications db once when the stored SDK version differs
            if (lastVersion != "15.5.1") {
                try {
                    rainbowNotificationsDb.closeInstance(context)
                    // The new version is saved only after the close succeeds. If the close throws,
                    // the old value stays, and the next call tries again.
                    sdkPreferences.setSdkVersion("15.5.1")
                } catch (e: Exception) {
                    SessionLog.log("Error clearing db: $e", context, true, true)
                }
            }
        }
    }

    fun clearSdkData(context: Context, receiver: ErrorCallback) {
        // If any step throws, the steps after it and the callback do not run.
        launch(Dispatchers.IO) {
            LocalDataStore.getInstance(context).clearDisabledZones()
            LocalDataStore.getInstance(context).clearMrtZones()
            RainbowNotificationsDb.getInstance(context).closeInstance(context)
            RemoteConfigStore.clearCache(context)
            SdkPreferences.getInstance(context).clearAll()
            // The receiver is told on the main thread, with a null argument, once all five clear
            // steps have run.
            withContext(Dispatchers.Main){
                receiver.onError(null)
            }
        }
    }
}
