/*
 * Stores a fence-entered trigger against a notification id. The secondary constructor takes the
 * fence id, the fence name and both event times from a TriggerEvent.FenceEnteredEvent.
 */
package au.com.melmeren.point.data.dbmodel

import au.com.melmeren.point.model.TriggerEvent
import java.util.UUID
import org.threeten.bp.Instant

/**
 * triggerId is not read from the event; it defaults to a random UUID's least significant bits, so
 * it is new for each instance unless passed explicitly.
 */
internal data class FenceEnteredEntity(
    val correspondingNotificationId: Long,
    val fenceId: UUID,
    val fenceName: String,
    val eventTime: Instant,
    val localEventTime: String,
    val triggerId: Long = UUID.randomUUID().leastSignificantBits
){

    /**
     * Creates an instance of a [FenceEnteredEntity] from a [correspondingNotificationId]
     * and an instance of a [TriggerEvent.FenceEnteredEvent]
     */
    constructor(
        correspondingNotificationId: Long,
        event: TriggerEvent.FenceEnteredEvent
    ) : this(
        correspondingNotificationId,
        event.fenceId,
        event.fenceName,
        event.eventTime,
        event.localEventTime
    )

}
