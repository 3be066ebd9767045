/*
 * Tracks whether the process is in the foreground, running a foreground service, or in the
 * background, based on lifecycle start and stop callbacks.
 */
package au.com.melmeren.point.net.engine

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

/*
   React to any activity in the view of this process.
 */
internal class ViewStateObserver (
    lifecycle: Lifecycle,
    private val usingForegroundService: () -> Boolean
) : DefaultLifecycleObserver {

    /**
     * The initial state is read from the lifecycle when the observer is constructed, so it is
     * correct before any callback arrives.
     */
    var state: AppProcessState = if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
        AppProcessState.FOREGROUND
    } else if (usingForegroundService()) {
        AppProcessState.FOREGROUND_SERVICE
    } else {
        AppProcessState.BACKGROUND
    }
        private set

    override fun onStart(owner: LifecycleOwner) {
        state = AppProcessState.FOREGROUND
    }

    override fun onStop(owner: LifecycleOwner) {
        // The usingForegroundService callback is checked again on each stop.
        state = if (usingForegroundService()) AppProcessState.FOREGROUND_SERVICE else AppProcessState.BACKGROUND
    }
}
