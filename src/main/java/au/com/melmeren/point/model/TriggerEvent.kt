/*
 * Models the trigger events as one sealed family of immutable records, one data class per kind of
 * event. Each subclass passes its own fixed Type constant up to the base constructor, so the event
 * kind is set by which class is built and never by a caller. Every subclass takes an application
 * state and a pair of timestamps, and adds only the details its kind needs, such as a fence, a
 * beacon or a destination. The JsonClass annotations ask Moshi to generate an adapter for each
 * subclass.
 */
package au.com.melmeren.point.model

import au.com.melmeren.application.model.Proximity
import au.com.melmeren.point.net.engine.AppState
import com.squareup.moshi.JsonClass
import java.util.UUID
import org.threeten.bp.Instant

/**
 * The open properties are overridden by each subclass's constructor values and then handed back to
 * this constructor, so the base and the subclass hold the same values. Because the class is
 * sealed, a when over a TriggerEvent can cover all ten subclasses without an else branch.
 */
internal sealed class TriggerEvent(
    val eventType: TriggerEvent.Type,
    open val applicationState: AppState,
    open val eventTime: Instant,
    open val localEventTime: String
) {

    /**
     * The eventTime default is read when the event is built, not when it is sent. The
     * localEventTime default is computed from whatever eventTime ends up being, so a caller who
     * passes only eventTime gets a matching local string.
     */
    @JsonClass(generateAdapter = true)
    data class FenceEnteredEvent(
        val fenceId: UUID,
        val fenceName: String,
        val locations: List<RealLocationDetails>,
        override val applicationState: AppState,
        override val eventTime: Instant = Instant.now(),
        override val localEventTime: String = eventTime.toLocalEventTimeString()
    ) : TriggerEvent(Type.FENCE_ENTERED, applicationState, eventTime, localEventTime)

    /**
     * This class stores distance and distanceRequired side by side and does not compare them.
     */
    @JsonClass(generateAdapter = true)
    data class FenceExitedEvent(
        val fenceId: UUID,
        val fenceName: String,
        val distance: Double,
        val distanceRequired: Double,
        val dwellTime: Long,
        val locations: List<RealLocationDetails>,
        override val applicationState: AppState,
        override val eventTime: Instant = Instant.now(),
        override val localEventTime: String = eventTime.toLocalEventTimeString()
    ) : TriggerEvent(Type.FENCE_EXITED, applicationState, eventTime, localEventTime)

    /**
     * The proximity is stored exactly as it is given; this class does not check it.
     */
    @JsonClass(generateAdapter = true)
    data class BeaconDetectedEvent(
        val beaconId: UUID,
        val beaconName: String,
        val proximity: Proximity,
        val locations: List<RealLocationDetails>,
        override val applicationState: AppState,
        override val eventTime: Instant = Instant.now(),
        override val localEventTime: String = eventTime.toLocalEventTimeString()
    ) : TriggerEvent(Type.BEACON_DETECTED, applicationState, eventTime, localEventTime)

    /**
     * Unlike BeaconDetectedEvent, this class also carries a dwellTime.
     */
    @JsonClass(generateAdapter = true)
    data class BeaconLostEvent(
        val beaconId: UUID,
        val beaconName: String,
        val proximity: Proximity,
        val dwellTime: Long,
        val locations: List<RealLocationDetails>,
        override val applicationState: AppState,
        override val eventTime: Instant = Instant.now(),
        override val localEventTime: String = eventTime.toLocalEventTimeString()
    ) : TriggerEvent(Type.BEACON_LOST, applicationState, eventTime, localEventTime)

    /**
     * destinationId is a plain String rather than a UUID, so its format is not checked here.
     */
    @JsonClass(generateAdapter = true)
    data class TempoUpdateEvent(
        val destinationId: String,
        val locations: List<RealLocationDetails>,
        override val applicationState: AppState,
        override val eventTime: Instant = Instant.now(),
        override val localEventTime: String = eventTime.toLocalEventTimeString()
    ) : TriggerEvent(Type.TEMPO_UPDATE, applicationState, eventTime, localEventTime)

    /**
     * Unlike TempoUpdateEvent, this class carries no locations list, only the reason the session
     * stopped.
     */
    @JsonClass(generateAdapter = true)
    data class TempoStopEvent(
        val destinationId: String,
        val stopReason: StopReason,
        override val applicationState: AppState,
        override val eventTime: Instant = Instant.now(),
        override val localEventTime: String = eventTime.toLocalEventTimeString()
    ) : TriggerEvent(Type.TEMPO_STOP, applicationState, eventTime, localEventTime) {
        // Each constant holds the string form of its reason in reason, which is separate from the
        // constant's Kotlin name.
        internal enum class StopReason(val reason: String) {
            INVALID_DESTINATION_ID("invalidDestinationId"),
            STOPPED_BY_APP("stoppedByCustomerApp"),
            EXPIRED("expired"),
            SDK_LOGOUT("sdkLogout")
        }
    }

    /**
     * SdkInitEvent, SdkResetEvent and the two geo-trigger events carry only the shared fields, so
     * the events of one kind differ only in state and time.
     */
    @JsonClass(generateAdapter = true)
    data class SdkInitEvent(
        override val applicationState: AppState,
        override val eventTime: Instant = Instant.now(),
        override val localEventTime: String = eventTime.toLocalEventTimeString()
    ) : TriggerEvent(Type.SDK_INIT, applicationState, eventTime, localEventTime)

    @JsonClass(generateAdapter = true)
    data class SdkResetEvent(
        override val applicationState: AppState,
        override val eventTime: Instant = Instant.now(),
        override val localEventTime: String = eventTime.toLocalEventTimeString()
    ) : TriggerEvent(Type.SDK_RESET, applicationState, eventTime, localEventTime)

    @JsonClass(generateAdapter = true)
    data class GeoTriggerStartEvent(
        override val applicationState: AppState,
        override val eventTime: Instant = Instant.now(),
        override val localEventTime: String = eventTime.toLocalEventTimeString()
    ) : TriggerEvent(Type.GEO_TRIGGER_START, applicationState, eventTime, localEventTime)

    @JsonClass(generateAdapter = true)
    data class GeoTriggerStopEvent(
        override val applicationState: AppState,
        override val eventTime: Instant = Instant.now(),
        override val localEventTime: String = eventTime.toLocalEventTimeString()
    ) : TriggerEvent(Type.GEO_TRIGGER_STOP, applicationState, eventTime, localEventTime)


    /**
     * There are ten constants and ten subclasses, and each subclass passes a different one. A new
     * subclass therefore needs its own new constant here.
     */
    internal enum class Type(val jsonName: String) {
        /**
         * jsonName holds the camel-case string for each kind, which is separate from the Kotlin
         * constant name.
         */
        FENCE_ENTERED("fenceEntered"),
        FENCE_EXITED("fenceExited"),
        BEACON_DETECTED("beaconDetected"),
        BEACON_LOST("beaconLost"),
        TEMPO_UPDATE("tempoUpdate"),
        TEMPO_STOP("tempoStop"),
        SDK_INIT("sdkInit"),
        SDK_RESET("sdkReset"),
        GEO_TRIGGER_START("geoTriggerStart"),
        GEO_TRIGGER_STOP("geoTriggerStop")
    }

}
