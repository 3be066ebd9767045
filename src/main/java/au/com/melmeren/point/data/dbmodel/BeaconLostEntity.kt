/*
 * Holds the stored form of a beacon-lost trigger, linked to a notification by
 * correspondingNotificationId. The secondary constructor copies the beacon, proximity, dwell and
 * time fields from a TriggerEvent.BeaconLostEvent.
 */
package au.com.melmeren.point.data.dbmodel

import au.com.melmeren.application.model.Proximity
import au.com.melmeren.point.model.TriggerEvent
import java.util.UUID
import org.threeten.bp.Instant

/**
 * triggerId defaults to the low 64 bits of a fresh random UUID. So two entities built from the
 * same event get different ids and, being data classes, compare unequal.
 */
internal data class BeaconLostEntity(
    val correspondingNotificationId: Long,
    val beaconId: UUID,
    val beaconName: String,
    val proximity: Proximity,
    val dwellTime: Long,
    val eventTime: Instant,
    val localEventTime: String,
    val triggerId: Long = UUID.randomUUID().leastSignificantBits
) {

    /**
    * Creates an instance of a [BeaconLostEntity] from a [correspondingNotificationId]
    * and an instance of the [TriggerEvent.BeaconLostEvent]
    */
    constructor(
        correspondingNotificationId: Long,
        event: TriggerEvent.BeaconLostEvent
    ) : this(
        correspondingNotificationId,
        event.beaconId,
        event.beaconName,
        event.proximity,
        event.dwellTime,
        event.eventTime,
        event.localEventTime
    )
}
