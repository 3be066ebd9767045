/*
 * Runs delayed callbacks on a BackgroundListener: two independently timed calls to onResume and
 * one to onMotionCheck. Each kind keeps its own job, so rescheduling cancels only the pending job
 * of that kind, and the cancel methods drop it without firing.
 */
package au.com.melmeren.point.background

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class PointScheduler @JvmOverloads constructor(
    private val pointService: BackgroundListener,
    private val coroutineScope: CoroutineScope = CoroutineScope(Job())
) {

    /**
     * Each slot is null until first scheduled; cancelling before launching keeps at most one
     * pending job per slot.
     */
    private var gpsStoppingResumeJob: Job? = null
    private var resumeLocationJob: Job? = null
    private var starvationCheckJob: Job? = null

    /**
     * delay is in milliseconds; scheduling 5000 twice fires onResume once, five seconds after the
     * second call.
     */
    fun scheduleGpsStoppingResumeLocation(delay: Long) {
        gpsStoppingResumeJob?.cancel()

        gpsStoppingResumeJob = coroutineScope.launch {
            delay(delay)

            pointService.onResume()
        }
    }
    fun scheduleResumeLocationUpdate(delay: Long) {
        resumeLocationJob?.cancel()

        resumeLocationJob = coroutineScope.launch {
            delay(delay)

            pointService.onResume()
        }
    }

    fun scheduleStarvationCheck(delay: Long) {
        starvationCheckJob?.cancel()

        starvationCheckJob = coroutineScope.launch {
            delay(delay)

            // Runs on the scope's dispatcher, which is Dispatchers.Default with the default scope.
            pointService.onMotionCheck()
        }
    }

    fun cancelGpsStoppingResume() {
        gpsStoppingResumeJob?.cancel()
    }

    fun cancelResumeLocationUpdate() {
        resumeLocationJob?.cancel()
    }

    fun cancelStarvationCheck() {
        starvationCheckJob?.cancel()
    }
}
