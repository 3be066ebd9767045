/*
 * Stores a pending beacon event as a Room row holding its trigger chain id and spatial object,
 * keyed by eventId.
 */
package au.com.melmeren.point.data.dbmodel

import androidx.room.Entity
import androidx.room.Index
import au.com.melmeren.model.geo.ISpatialObject
import au.com.melmeren.point.model.PendingEvent
import java.util.UUID

/**
 * triggerChainId is unique across rows; eventId, unless passed in, is the low 64 bits of a fresh
 * random UUID, including when built from an event.
 */
@Entity(
    tableName = "pending_events_beacon",
    primaryKeys = ["eventId"],
    indices = [
        Index(value = ["triggerChainId"], unique = true)
    ]
)
internal data class PendingBeaconEntity (

    val triggerChainId: UUID,

    val spatialObject: ISpatialObject,

    val eventId: Long = UUID.randomUUID().leastSignificantBits
){

    // Events Receiver Constructor
    constructor(event: PendingEvent.PendingBeaconEvent)
            : this(event.triggerChainId, event.spatialObject)
}
