/*
 * Starts a background fetch of the global config on its own coroutine scope. It reads the config
 * URL from SdkPreferences and passes the same preferences object as the log sink.
 */
package au.com.melmeren.point.net.engine

import android.content.Context
import au.com.melmeren.point.api.ServiceFactory
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

internal class GlobalConfigRequestHandler: CoroutineScope {
    /**
     * A bare Job with no dispatcher, so each launch names Dispatchers.Default. cancel() cancels
     * every fetch launched from this handler, and launches made after that do not run.
     */
    override val coroutineContext: CoroutineContext = Job()

    fun getGlobalConfig(projectId: String, authenticationListener: PointListener, context: Context) {
        val sdkPreferences = SdkPreferences.getInstance(context)
        val api = ServiceFactory.createConfigService(sdkPreferences.getGlobalConfigUrl())
        launch(Dispatchers.Default) {
            fetchGlobalConfig(projectId, api, sdkPreferences, authenticationListener)
        }
    }

    fun cancel() {
        coroutineContext.cancel()
    }
}
