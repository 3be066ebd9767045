/*
 * Models an event tied to a notification zone and trigger chain, holding either a list of fence
 * entries or one beacon detection.
 */
package au.com.melmeren.point.model

import au.com.melmeren.model.geo.ISpatialObject
import com.squareup.moshi.JsonClass
import java.util.UUID

/**
 * Being sealed, only the two nested data classes extend it, so a when over it needs no else
 * branch.
 */
internal sealed class PendingEvent(
    open val zoneInfo: NotificationZoneInfo,
    open val triggerChainId: UUID,
    private val spatialObject: ISpatialObject
) {
    /**
     * Moshi generates this subtype's JSON adapter from its constructor properties.
     */
    @JsonClass(generateAdapter = true)
    data class PendingFenceEvent(
        override val zoneInfo: NotificationZoneInfo,
        override val triggerChainId: UUID,
        val spatialObject: ISpatialObject,
        val fenceEntryEvents: List<TriggerEvent.FenceEnteredEvent>
    ) : PendingEvent(
        zoneInfo = zoneInfo,
        triggerChainId = triggerChainId,
        spatialObject = spatialObject
    )

    /**
     * spatialObject is redeclared as public here because the parent keeps its copy private.
     */
    @JsonClass(generateAdapter = true)
    data class PendingBeaconEvent(
        override val zoneInfo: NotificationZoneInfo,
        override val triggerChainId: UUID,
        val spatialObject: ISpatialObject,
        val beaconDetected: TriggerEvent.BeaconDetectedEvent
    ) : PendingEvent(
        zoneInfo = zoneInfo,
        triggerChainId = triggerChainId,
        spatialObject = spatialObject
    )
}
