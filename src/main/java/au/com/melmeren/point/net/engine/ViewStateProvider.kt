/*
 * Lazily registers one ViewStateObserver on the process lifecycle and caches it, so later
 * getViewState calls return its state directly until stopObservingViewState removes it.
 */
package au.com.melmeren.point.net.engine

import android.content.Context
import androidx.lifecycle.ProcessLifecycleOwner
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * @suppress
 */
internal object ViewStateProvider : CoroutineScope {
    override val coroutineContext = Job()
    private var observer: ViewStateObserver? = null

    suspend fun getViewState(context: Context): AppProcessState = withContext(Dispatchers.Main) {
        // the process lifecycle is observed from the main thread
        return@withContext observer?.state
            ?: ProcessLifecycleOwner.get().lifecycle
                .run {
                    val tempObserver =
                        ViewStateObserver(this) {
                            // The observer is given a check that is true while PointServiceManager
                            // holds a non-null notification.
                            PointServiceManager.getInstance(context).notification != null
                        }
                    addObserver(
                        tempObserver
                    ).also {
                        observer = tempObserver
                    }
                    return@run tempObserver.state
                }
    }

    fun stopObservingViewState() {
        observer?.let {
            // Removal is launched instead of done inline, so the cached observer stays set until
            // this main-thread block runs.
            launch(Dispatchers.Main) {
                ProcessLifecycleOwner.get().lifecycle.removeObserver(it)
                observer = null
            }
        }
    }

}
