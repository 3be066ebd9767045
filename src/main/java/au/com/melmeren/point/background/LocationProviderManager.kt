package au.com.melmeren.point.background

import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Abstract Location Provider Manager for coordinating location calls with a location provider.
 *
 * @param locationUpdateCallback The listener to invoke location updates on.
 */
internal abstract class LocationProviderManager(
    private val locationUpdateCallback: LocationListener
) : CoroutineScope {

    private var shutdownRequested = false
    private var processingJob: Job? = null
    private val coroutineJob: CompletableJob = Job()
    private val processingMutex = Mutex()

    override val coroutineContext: CompletableJob
        get() = coroutineJob

    /**
     * Request location updates using a [LocationRequest]
     * Implementing classes must provide their own functionality for executing this.
     *
     * @param request The [LocationRequest] to send to the location provider.
     */
    abstract fun requestLocationUpdates(request: LocationRequest)

    /**
     * Stop any current location updates.
     * Implementing classes must provide their own functionality for executing this.
     *
     * @param onComplete The [kotlin.jvm.functions.Function0] to call once the shutdown is complete.
     */
    abstract fun stopLocationUpdates(onComplete: (() -> Unit)?)

    /**
     * Process received location updates from the location provider service.
     *
     * @param locationResult The location update.
     */
    fun processLocationResult(locationResult: LocationResult) {
        launch {
            processingMutex.withLock {
                // Waiting for the previous batch's job inside the mutex delivers batches one at a
                // time, in arrival order, so locations from separate results never interleave.
                processingJob?.join()
                // Once shutdown has set the flag under this mutex, no new delivery job is started.
                if (!isShutdownRequested()) {
                    processingJob = launch {
                        // Deliver the locations oldest first, stopping early once a shutdown is requested
                        val locations = locationResult.locations.sortedBy { it.time }
                        locations.forEach {
                            // Checked before each location so a shutdown stops delivery partway
                            // through a batch.
                            if (isShutdownRequested()) {
                                return@launch
                            }
                            locationUpdateCallback.onLocationChanged(it)
                        }
                    }
                }
            }
        }
    }

    /**
     * Shutdown this [LocationProviderManager].
     *
     * @param onComplete the listener to call on completion.
     */
    fun shutdown(onComplete: () -> Unit) {
        // The provider is stopped first, so only results already received can reach processing
        // while the flag is set.
        stopLocationUpdates {
            launch {
                processingMutex.withLock {
                    // Setting the flag while holding the mutex means any batch still waiting for
                    // the lock will skip delivery.
                    shutdownRequested = true
                    // The job is cancelled and awaited so that no location is delivered after
                    // onComplete runs.
                    processingJob?.cancelAndJoin()

                    onComplete()
                }
            }
        }
    }

    /**
     * Check if a shutdown has already been requested.
     */
    fun isShutdownRequested() = shutdownRequested
}
