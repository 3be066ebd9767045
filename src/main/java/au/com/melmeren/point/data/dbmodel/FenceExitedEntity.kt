/*
 * Stores a fence-exited trigger against a notification id, including distance, distanceRequired
 * and dwellTime. The secondary constructor copies these fields and the event times from a
 * TriggerEvent.FenceExitedEvent.
 */
package au.com.melmeren.point.data.dbmodel

import au.com.melmeren.point.model.TriggerEvent
import java.util.UUID
import org.threeten.bp.Instant

/**
 * triggerId is not taken from the event: it defaults to the least significant bits of a random
 * UUID, which gives each instance its own id and therefore its own equality.
 */
internal data class FenceExitedEntity(
    val correspondingNotificationId: Long,
    val fenceId: UUID,
    val fenceName: String,
    val distance: Double,
    val distanceRequired: Double,
    val dwellTime: Long,
    val eventTime: Instant,
    val localEventTime: String,
    val triggerId: Long = UUID.randomUUID().leastSignificantBits
){

    /**
     * Creates an instance of a [FenceExitedEntity] from a [correspondingNotificationId]
     * and an instance of a [TriggerEvent.FenceExitedEvent]
     */
    constructor(
        correspondingNotificationId: Long,
        event: TriggerEvent.FenceExitedEvent
    ) : this(
        correspondingNotificationId,
        event.fenceId,
        event.fenceName,
        event.distance,
        event.distanceRequired,
        event.dwellTime,
        event.eventTime,
        event.localEventTime
    )
}
