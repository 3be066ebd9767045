/*
 * Room row for a detected beacon event, linked to its notification through
 * correspondingNotificationId. Its primary key, triggerId, is the value that location and app
 * state rows store as correspondingTriggerId.
 */
package au.com.melmeren.point.data.dbmodel

import androidx.room.Entity
import androidx.room.PrimaryKey
import au.com.melmeren.application.model.Proximity
import au.com.melmeren.point.model.TriggerEvent
import java.util.UUID
import org.threeten.bp.Instant

@Entity
internal data class BeaconDetectedEntity(
        val correspondingNotificationId: Long,
        val beaconId: UUID,
        val beaconName: String,
        val proximity: Proximity,
        val eventTime: Instant,
        val localEventTime: String,
        @PrimaryKey
        val triggerId: Long = UUID.randomUUID().leastSignificantBits
) {
    /**
     * triggerId keeps its default, the low 64 bits of a fresh random UUID, so every call gets a
     * new key, possibly negative, before the row is inserted.
     */
    constructor(correspondingNotificationId: Long, event: TriggerEvent.BeaconDetectedEvent
    ) : this(
            correspondingNotificationId,
            event.beaconId,
            event.beaconName,
            event.proximity,
            event.eventTime,
            event.localEventTime)
}
