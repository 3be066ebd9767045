/*
 * Defines the closed set of event records the engine can emit, each carrying an application state,
 * an instant and a local time string, plus per-kind data such as a fence id, locations or a stop
 * reason. Every subclass passes its own EventType to the base constructor, so the kind goes with
 * the value rather than being a constructor argument. Each subclass is both a Moshi-annotated data
 * class and a hand-written Parcelable. Its writeToParcel and its ParcelCreator must write and read
 * the same fields in the same order. Nested LocationDetails, CrossedFence and AppState values are
 * written inline through their own writeToParcel and read back through their own CREATOR.
 */
package au.com.melmeren.point.net.engine.event

import android.os.Parcel
import android.os.Parcelable
import au.com.melmeren.point.model.LocationDetails
import au.com.melmeren.point.model.toLocalEventTimeString
import au.com.melmeren.point.net.engine.AppState
import com.squareup.moshi.JsonClass
import java.util.UUID
import org.threeten.bp.Instant

/**
 * Base properties are open so each data class can override them as its own constructor properties;
 * eventType is the only one the subclasses never take as a parameter.
 */
sealed class TriggerEvent(
        open val eventType: EventType,
        open val applicationState: AppState,
        open val eventTime: Instant,
        open val localEventTime: String
) : Parcelable {
    /**
     * Each constant pairs with one subclass below, which passes it to the base constructor;
     * jsonName holds a camelCase form of the constant name.
     */
    @Suppress("unused") enum class EventType constructor(val jsonName: String) {
        FENCE_ENTERED("fenceEntered"),
        FENCE_EXITED("fenceExited"),
        TEMPO_UPDATE("tempoUpdate"),
        TEMPO_STOP("tempoStop"),
        SDK_INIT("sdkInit"),
        SDK_RESET("sdkReset"),
        GEO_TRIGGER_START("geoTriggerStart"),
        GEO_TRIGGER_STOP("geoTriggerStop")
    }

    /**
     * Fence-entered record. When eventTime is omitted it is taken from Instant.now() at
     * construction, and localEventTime defaults to a string derived from that same instant, which
     * works because eventTime comes before it in the parameter list.
     */
    @JsonClass(generateAdapter = true)
    data class FenceEnteredEvent(
            val fenceId: UUID,
            val fenceName: String,
            val locations: List<LocationDetails>,
            val crossedFences: List<CrossedFence>,
            override val applicationState: AppState,
            override val eventTime: Instant = Instant.now(),
            override val localEventTime: String = eventTime.toLocalEventTimeString()
    ) : TriggerEvent(EventType.FENCE_ENTERED, applicationState, eventTime, localEventTime) {
        /**
         * Returns 0 because no file descriptors are written into the parcel.
         */
        override fun describeContents(): Int {
            return 0
        }

        /**
         * Each list is written as a count followed by that many inline elements; for example, two
         * locations and no crossed fences produce fenceId, fenceName, 2, location, location, 0,
         * applicationState, eventTime, localEventTime.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // The UUID goes through Java serialization, so createFromParcel must read it with
            // readSerializable and cast it back.
            parcel.writeSerializable(fenceId)
            parcel.writeString(fenceName)
            parcel.writeInt(locations.size)
            locations.forEach { it.writeToParcel(parcel, flags) }
            parcel.writeInt(crossedFences.size)
            crossedFences.forEach { it.writeToParcel(parcel, flags) }
            // AppState is written inline with no marker, so AppState.CREATOR must read its layout
            // at exactly this position.
            applicationState.writeToParcel(parcel, flags)
            parcel.writeSerializable(eventTime)
            parcel.writeString(localEventTime)
        }

        /**
         * Reads fields in the same order writeToParcel wrote them; a field added to one side must
         * be added at the same position on the other, or every later read is misaligned.
         */
        class ParcelCreator : Parcelable.Creator<FenceEnteredEvent> {
            /**
             * Arguments are evaluated in the order they are written, which matters because each
             * read advances the parcel position; List(n) calls its initializer n times in index
             * order, so a count of 0 yields an empty list and consumes nothing further.
             */
            override fun createFromParcel(parcel: Parcel): FenceEnteredEvent = FenceEnteredEvent(
                            fenceId = parcel.readSerializable() as UUID,
                            fenceName = parcel.readString(),
                            locations = List(parcel.readInt()) { LocationDetails.CREATOR.createFromParcel(parcel) },
                            crossedFences = List(parcel.readInt()) { CrossedFence.CREATOR.createFromParcel(parcel) },
                            applicationState = AppState.CREATOR.createFromParcel(parcel),
                            eventTime = parcel.readSerializable() as org.threeten.bp.Instant,
                            localEventTime = parcel.readString())

            /**
             * Returns an array of the requested size with every slot null.
             */
            override fun newArray(size: Int): Array<FenceEnteredEvent?> = arrayOfNulls(size)
        }


        /**
         * Android looks up a static field named CREATOR to rebuild the object from a parcel.
         */
        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<FenceEnteredEvent> = ParcelCreator()
        }
    }

    /**
     * Fence-exited record carrying distance, distanceRequired and dwellTime alongside the sampled
     * locations; eventTime and localEventTime default as in FenceEnteredEvent.
     */
    @JsonClass(generateAdapter = true)
    data class FenceExitedEvent(
            val fenceId: UUID,
            val fenceName: String,
            val distance: Double,
            val distanceRequired: Double,
            val dwellTime: Long,
            val locations: List<LocationDetails>,
            override val applicationState: AppState,
            override val eventTime: Instant = Instant.now(),
            override val localEventTime: String = eventTime.toLocalEventTimeString()
    ) : TriggerEvent(EventType.FENCE_EXITED, applicationState, eventTime, localEventTime) {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeSerializable(fenceId)
            parcel.writeString(fenceName)
            // The two doubles and the long are fixed-width primitives, read back with readDouble,
            // readDouble and readLong in this order; swapping distance and distanceRequired on one
            // side would silently exchange their values.
            parcel.writeDouble(distance)
            parcel.writeDouble(distanceRequired)
            parcel.writeLong(dwellTime)
            // There is only one list here, so its count is written just before the locations, and
            // only the shared base fields follow them.
            parcel.writeInt(locations.size)
            locations.forEach { it.writeToParcel(parcel, flags) }
            applicationState.writeToParcel(parcel, flags)
            parcel.writeSerializable(eventTime)
            parcel.writeString(localEventTime)
        }

        /**
         * Mirrors writeToParcel above field for field.
         */
        class ParcelCreator : Parcelable.Creator<FenceExitedEvent> {
            override fun createFromParcel(parcel: Parcel): FenceExitedEvent = FenceExitedEvent(
                            fenceId = parcel.readSerializable() as UUID,
                            fenceName = parcel.readString(),
                            distance = parcel.readDouble(),
                            distanceRequired = parcel.readDouble(),
                            dwellTime = parcel.readLong(),
                            locations = List(parcel.readInt()) { LocationDetails.CREATOR.createFromParcel(parcel) },
                            applicationState = AppState.CREATOR.createFromParcel(parcel),
                            eventTime = parcel.readSerializable() as org.threeten.bp.Instant,
                            localEventTime = parcel.readString())

            override fun newArray(size: Int): Array<FenceExitedEvent?> = arrayOfNulls(size)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<FenceExitedEvent> = ParcelCreator()
        }
    }

    /**
     * Tempo update record keyed by a destination id string rather than a UUID.
     */
    @JsonClass(generateAdapter = true)
    data class TempoUpdateEvent(
            val destinationId: String,
            val locations: List<LocationDetails>,
            override val applicationState: AppState,
            override val eventTime: Instant = Instant.now(),
            override val localEventTime: String = eventTime.toLocalEventTimeString()
    ): TriggerEvent(EventType.TEMPO_UPDATE, applicationState, eventTime, localEventTime) {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // destinationId is written as a plain string, not serialized, so it is read back with
            // readString.
            parcel.writeString(destinationId)
            parcel.writeInt(locations.size)
            locations.forEach { it.writeToParcel(parcel, flags) }
            applicationState.writeToParcel(parcel, flags)
            parcel.writeSerializable(eventTime)
            parcel.writeString(localEventTime)
        }

        class ParcelCreator : Parcelable.Creator<TempoUpdateEvent> {
            override fun createFromParcel(parcel: Parcel): TempoUpdateEvent = TempoUpdateEvent(
                            destinationId = parcel.readString(),
                            locations = List(parcel.readInt()) { LocationDetails.CREATOR.createFromParcel(parcel) },
                            applicationState = AppState.CREATOR.createFromParcel(parcel),
                            eventTime = parcel.readSerializable() as org.threeten.bp.Instant,
                            localEventTime = parcel.readString())

            override fun newArray(size: Int): Array<TempoUpdateEvent?> = arrayOfNulls(size)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<TempoUpdateEvent> = ParcelCreator()
        }
    }

    /**
     * Tempo stop record holding the reason the tempo session ended.
     */
    @JsonClass(generateAdapter = true)
    data class TempoStopEvent(
            val destinationId: String,
            val stopReason: StopReason,
            override val applicationState: AppState,
            override val eventTime: Instant = Instant.now(),
            override val localEventTime: String = eventTime.toLocalEventTimeString()
    ): TriggerEvent(EventType.TEMPO_STOP, applicationState, eventTime, localEventTime) {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(destinationId)
            // Writes the enum constant name, not its reason string: STOPPED_BY_APP goes into the
            // parcel as "STOPPED_BY_APP", not "stoppedByCustomerApp".
            parcel.writeString(stopReason.name)
            applicationState.writeToParcel(parcel, flags)
            parcel.writeSerializable(eventTime)
            parcel.writeString(localEventTime)
        }

        /**
         * reason holds a camelCase label for each constant; parceling ignores it and uses the
         * constant name instead.
         */
        enum class StopReason constructor(val reason: String) {
            TEMPO_NOT_ENABLED("tempoNotEnabled"),
            INVALID_DESTINATION_ID("invalidDestinationId"),
            STOPPED_BY_APP("stoppedByCustomerApp"),
            EXPIRED("expired"),
            SDK_LOGOUT ("sdkLogout")
        }

        class ParcelCreator : Parcelable.Creator<TempoStopEvent> {
            /**
             * StopReason.valueOf throws IllegalArgumentException when the string matches no
             * constant, so renaming a constant breaks reading parcels written under the old name.
             */
            override fun createFromParcel(parcel: Parcel): TempoStopEvent = TempoStopEvent(
                            destinationId = parcel.readString(),
                            stopReason = StopReason.valueOf(parcel.readString()),
                            applicationState = AppState.CREATOR.createFromParcel(parcel),
                            eventTime = parcel.readSerializable() as org.threeten.bp.Instant,
                            localEventTime = parcel.readString())

            override fun newArray(size: Int): Array<TempoStopEvent?> = arrayOfNulls(size)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<TempoStopEvent> = ParcelCreator()
        }
    }

    /**
     * Init record with no data beyond the base fields.
     */
    @JsonClass(generateAdapter = true)
    data class SdkInitEvent(
            override val applicationState: AppState,
            override val eventTime: Instant = Instant.now(),
            override val localEventTime: String = eventTime.toLocalEventTimeString()
    ): TriggerEvent(EventType.SDK_INIT, applicationState, eventTime, localEventTime) {
        override fun describeContents(): Int {
            return 0
        }

        /**
         * Same three-field layout as SdkResetEvent, GeoTriggerStartEvent and GeoTriggerStopEvent;
         * the parcel carries no type marker, so which of these a parcel becomes depends only on
         * the creator used to read it.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            applicationState.writeToParcel(parcel, flags)
            parcel.writeSerializable(eventTime)
            parcel.writeString(localEventTime)
        }

        class ParcelCreator : Parcelable.Creator<SdkInitEvent> {
            override fun createFromParcel(parcel: Parcel): SdkInitEvent = SdkInitEvent(
                            applicationState = AppState.CREATOR.createFromParcel(parcel),
                            eventTime = parcel.readSerializable() as org.threeten.bp.Instant,
                            localEventTime = parcel.readString())

            override fun newArray(size: Int): Array<SdkInitEvent?> = arrayOfNulls(size)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<SdkInitEvent> = ParcelCreator()
        }
    }

    /**
     * Reset record, shaped the same as SdkInitEvent.
     */
    @JsonClass(generateAdapter = true)
    data class SdkResetEvent(
            override val applicationState: AppState,
            override val eventTime: Instant = Instant.now(),
            override val localEventTime: String = eventTime.toLocalEventTimeString()
    ): TriggerEvent(EventType.SDK_RESET, applicationState, eventTime, localEventTime) {
        override fun describeContents(): Int {
            return 0
        }

        /**
         * Field order matches the creator below: state, then instant, then local time string.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            applicationState.writeToParcel(parcel, flags)
            parcel.writeSerializable(eventTime)
            parcel.writeString(localEventTime)
        }

        class ParcelCreator : Parcelable.Creator<SdkResetEvent> {
            override fun createFromParcel(parcel: Parcel): SdkResetEvent = SdkResetEvent(
                            applicationState = AppState.CREATOR.createFromParcel(parcel),
                            eventTime = parcel.readSerializable() as org.threeten.bp.Instant,
                            localEventTime = parcel.readString())

            override fun newArray(size: Int): Array<SdkResetEvent?> = arrayOfNulls(size)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<SdkResetEvent> = ParcelCreator()
        }
    }

    /**
     * Start record for geo triggering, with only base fields.
     */
    @JsonClass(generateAdapter = true)
    data class GeoTriggerStartEvent(
            override val applicationState: AppState,
            override val eventTime: Instant = Instant.now(),
            override val localEventTime: String = eventTime.toLocalEventTimeString()
    ): TriggerEvent(EventType.GEO_TRIGGER_START, applicationState, eventTime, localEventTime) {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            applicationState.writeToParcel(parcel, flags)
            parcel.writeSerializable(eventTime)
            parcel.writeString(localEventTime)
        }

        /**
         * Reads back the three base fields written by writeToParcel.
         */
        class ParcelCreator : Parcelable.Creator<GeoTriggerStartEvent> {
            override fun createFromParcel(parcel: Parcel): GeoTriggerStartEvent = GeoTriggerStartEvent(
                            applicationState = AppState.CREATOR.createFromParcel(parcel),
                            eventTime = parcel.readSerializable() as org.threeten.bp.Instant,
                            localEventTime = parcel.readString())

            override fun newArray(size: Int): Array<GeoTriggerStartEvent?> = arrayOfNulls(size)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<GeoTriggerStartEvent> = ParcelCreator()
        }
    }

    /**
     * Stop record for geo triggering, with only base fields.
     */
    @JsonClass(generateAdapter = true)
    data class GeoTriggerStopEvent(
            override val applicationState: AppState,
            override val eventTime: Instant = Instant.now(),
            override val localEventTime: String = eventTime.toLocalEventTimeString()
    ): TriggerEvent(EventType.GEO_TRIGGER_STOP, applicationState, eventTime, localEventTime) {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            applicationState.writeToParcel(parcel, flags)
            parcel.writeSerializable(eventTime)
            parcel.writeString(localEventTime)
        }

        /**
         * Same read order as the other base-only events; nothing in the parcel itself
         * distinguishes this layout from GeoTriggerStartEvent.
         */
        class ParcelCreator : Parcelable.Creator<GeoTriggerStopEvent> {
            override fun createFromParcel(parcel: Parcel): GeoTriggerStopEvent = GeoTriggerStopEvent(
                            applicationState = AppState.CREATOR.createFromParcel(parcel),
                            eventTime = parcel.readSerializable() as org.threeten.bp.Instant,
                            localEventTime = parcel.readString())

            override fun newArray(size: Int): Array<GeoTriggerStopEvent?> = arrayOfNulls(size)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<GeoTriggerStopEvent> = ParcelCreator()
        }
    }
}
