package au.com.melmeren.point.net.engine

import android.location.Location
import au.com.melmeren.point.InvalidDestinationError
import au.com.melmeren.point.NotifyError
import au.com.melmeren.point.TempoRunningError
import au.com.melmeren.point.api.NotificationApi
import au.com.melmeren.point.background.CoroutineDispatchers
import au.com.melmeren.point.data.postNotification
import au.com.melmeren.point.model.NotificationType
import au.com.melmeren.point.model.RealLocationDetails
import au.com.melmeren.point.model.TempoEventNotification
import au.com.melmeren.point.model.TriggerEvent
import au.com.melmeren.point.model.TriggerEvent.TempoStopEvent.StopReason
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationResult
import java.util.UUID
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.threeten.bp.Instant

/**
 * Requests and manages Tempo location update requests
 */
internal class TempoTracker @JvmOverloads constructor(private val tempoManager: LocationUpdater,
                                        private val installRef: UUID,
                                        private val projectId: String,
                                        private val appData: DeviceAppInfoProvider,
                                        private val notificationService: NotificationApi,
                                        private val logger: ResultListener,
                                        private val errorReporter: ErrorCallback,
                                        private val trackingDuration: Long,
                                        private val expirySeconds: Long,
                                        private val dispatchers: CoroutineDispatchers = CoroutineDispatchers()) :
        LocationCallback(), CoroutineScope {

    /**
     * Integer division runs before scaling: 60 gives 60 / 3 * 2 * 1000 = 40000 ms, but 10 gives 3
     * * 2 * 1000 = 6000 ms, not 6667.
     */
    private val minLocationInterval = trackingDuration / 3 * 2 * 1000 // Convert from seconds to milliseconds
    /**
     * Zero lets the first fix of a session pass the interval check, because location.time is in
     * epoch milliseconds. Only valid fixes update it.
     */
    private var lastLocationTime : Long = 0
    override val coroutineContext: CoroutineContext = Job()

    private var trackingState : TrackingState = TrackingState.Idle
    private var trackingJob: Job? = null

    /**
     * Validates a Location result
     * @return [LocationCheckResult.VALID_LOCATION] if the location meets requirements
     * [LocationCheckResult.INACCURATE_LOCATION] if the accuracy of the location is less than desired
     * [LocationCheckResult.TEMPO_TRACKING_EXPIRED] if the location is after the tracking has expired
     * [LocationCheckResult.LOCATION_WITHIN_INTERVAL] if the location is before the minimum time between Tempo notifications
     */
    internal fun validateLocation(location: Location, trackingStartTime: Long, lastLocationTime: Long, expirySeconds: Long) : LocationCheckResult {
        // Location.accuracy is a radius in meters. Fixes coarser than 100 m are dropped without
        // touching lastLocationTime.
        if (location.accuracy > 100) return LocationCheckResult.INACCURATE_LOCATION
        // The interval is checked before expiry, so a fix arriving too soon after expiry is
        // ignored. The timer job in startTracking still stops tracking.
        if (location.time - lastLocationTime < minLocationInterval) return LocationCheckResult.LOCATION_WITHIN_INTERVAL
        if (location.time - trackingStartTime >= expirySeconds * 1000) return LocationCheckResult.TEMPO_TRACKING_EXPIRED

        return LocationCheckResult.VALID_LOCATION
    }

    // Public API methods
    /**
     * Method that allows requesting Tempo tracking updates, and notifies [StartTrackingListener] with
     * an error if its invoked when Tempo is already running.
     */
    fun startTracking(destinationId: String, listener: ServiceErrorListener){
        // Only an idle tracker can start. A second call reports TempoRunningError and keeps the
        // current destination.
        if (trackingState !is TrackingState.Tracking) {
            trackingState = TrackingState.Tracking(destinationId)
            // Updates are requested every quarter of trackingDuration, more often than a
            // notification may be sent.
            tempoManager.requestLocationUpdates(this, trackingDuration / 4 )
            // Success is reported once updates are requested, before any notification is posted.
            listener.onServiceError(null)
            // This timer ends the session after expirySeconds even if no location ever arrives.
            // stopTracking cancels it.
            trackingJob = launch(dispatchers.default) {
                delay(expirySeconds * 1000)
                stopTracking(StopReason.EXPIRED)
            }
        } else {
            listener.onServiceError(TempoRunningError())
        }
    }

    // Lifecycle methods

    /**
     * Invoked when a new Location update is received
     */
    override fun onLocationResult(locations: LocationResult) {
        // The scope's context holds only a Job, so this starts on Dispatchers.Default.
        // processLocation then moves to io.
        launch {
            locations.lastLocation?.let { processLocation(it) }
        }
    }

    /**
     * Process the newly received location by enriching it and building the [TriggerEvent.TempoUpdateEvent]
     */
    suspend fun processLocation(location: Location) {
        withContext(dispatchers.io) {
            // The state is read into a local so the smart cast holds. Updates that arrive while
            // Idle are ignored.
            val state = trackingState
            when (state) {
                is TrackingState.Tracking -> {
                    logger.log("TempoTracker onLocationChanged: $location")
                    val result = validateLocation(location, state.timestamp, lastLocationTime, expirySeconds)

                    when (result) {
                        LocationCheckResult.VALID_LOCATION -> {
                            val event = buildTempoUpdateEvent(location, state.destinationId)
                            buildAndPostNotification(event, state)
                        }
                        LocationCheckResult.TEMPO_TRACKING_EXPIRED -> {
                            stopTracking(StopReason.EXPIRED)
                        }
                        // Dropped fixes leave tracking running.
                        LocationCheckResult.INACCURATE_LOCATION -> { /* Do Nothing */ }
                        LocationCheckResult.LOCATION_WITHIN_INTERVAL -> { /* Do Nothing */ }
                    }
                }
                TrackingState.Idle -> { }
            }
        }
    }

    /**
     * Stops the Tempo tracking, and notifies the backend, using the specified [StopReason]
     */
    suspend fun stopTracking(reason : StopReason) {
        withContext(dispatchers.io) {
            // When already Idle, stopping does nothing, so no second stop event is posted.
            // The session is claimed under a lock so only one caller posts the stop event.
            val (state, job) = synchronized(this@TempoTracker) {
                val current = trackingState
                if (current is TrackingState.Tracking) trackingState = TrackingState.Idle
                current to trackingJob
            }

            when (state) {
                is TrackingState.Tracking -> {
                    logger.log("StopTracking: $reason")
                    // Errors are delivered to the callback on the main dispatcher.
                    withContext(dispatchers.main) {
                        if (reason == StopReason.INVALID_DESTINATION_ID) {
                            errorReporter.onError(InvalidDestinationError())
                        } else if (reason == StopReason.EXPIRED) {
                            errorReporter.onError(NotifyError("Tempo Expired"))
                        }
                    }

                    val destinationId = state.destinationId
                    val app = appData.getAppState()
                    val stopEvent = TriggerEvent.TempoStopEvent(destinationId, reason, app)

                    buildAndPostNotification(stopEvent, state)

                    // Updates are removed and the timer cancelled only after the stop event has
                    // been posted.
                    tempoManager.removeLocationUpdates(this@TempoTracker)
                    job?.cancel()
                }
                TrackingState.Idle -> { }
            }
        }
    }

    // Private methods
    private suspend fun buildTempoUpdateEvent(location: Location, destinationId: String) : TriggerEvent.TempoUpdateEvent {
        // verticalAccuracyMeters exists only from API 26. Older devices send 0.
        val verticalAccuracy = if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            location.verticalAccuracyMeters
        } else {
            0f
        }

        val locationDetails = RealLocationDetails(location.longitude, location.latitude, location.accuracy, Instant.ofEpochMilli(location.time), location.altitude, verticalAccuracy, location.bearing, location.speed)
        // The next minimum interval starts from this fix, whether or not the post succeeds.
        lastLocationTime = location.time
        val state = appData.getAppState()
        return TriggerEvent.TempoUpdateEvent(destinationId, listOf(locationDetails), state)
    }

    private suspend fun buildAndPostNotification(event: TriggerEvent, state: TrackingState.Tracking) {
        val type = NotificationType.TEMPO
        val appInfo = appData.getAppInfo()
        val info = appData.getDeviceInfo()

        // UUID.fromString throws IllegalArgumentException if projectId is not in UUID form.
        val notification = TempoEventNotification(
                type,
                appInfo,
                listOf(event),
                installRef,
                info,
                UUID.fromString(projectId),
                triggerChainId = state.trackingId
        )

        val result = postNotification(notification, notificationService, logger)

        // A not-found result for this event ends tracking with INVALID_DESTINATION_ID.
        if (isTempoNotFound(result, event.eventType)) {
            stopTracking(StopReason.INVALID_DESTINATION_ID)
        }
    }
}
