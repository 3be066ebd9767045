package au.com.melmeren.point.data.dbmodel

import au.com.melmeren.point.model.TriggerEvent
import java.util.UUID
import org.threeten.bp.Instant

/**
 * Accepts any TriggerEvent but keeps only its type and times, dropping subtype fields. eventType
 * comes first here, unlike the other entities.
 */
internal data class LifecycleEventEntity(
    val eventType: TriggerEvent.Type,
    val correspondingNotificationId: Long,
    val eventTime: Instant,
    val localEventTime: String,
    val triggerId: Long = UUID.randomUUID().leastSignificantBits
){

    /**
     * Creates an instance of a [LifecycleEventEntity] from a [correspondingNotificationId]
     * and an instance of a [TriggerEvent]
     */
    constructor(
        correspondingNotificationId: Long,
        event: TriggerEvent
    ) : this(
            event.eventType,
            correspondingNotificationId,
            event.eventTime,
            event.localEventTime
    )
}
