/*
 * Room query result that pairs a BeaconDetectedEntity with the location rows and the app state row
 * whose correspondingTriggerId equals its triggerId. toBeaconDetectedEvent turns the three parts
 * back into one event.
 */
package au.com.melmeren.point.data.dbmodel

import androidx.room.Embedded
import androidx.room.Relation
import au.com.melmeren.point.model.TriggerEvent

internal data class BeaconDetectedWithRelationships(
    @Embedded
    val beaconDetectedEntity: BeaconDetectedEntity,
    @Relation(entity = LocationDetailsEntity::class, parentColumn = "triggerId", entityColumn = "correspondingTriggerId")
    val locations: List<LocationDetailsEntity>,
    @Relation(entity = AppStateEntity::class, parentColumn = "triggerId", entityColumn = "correspondingTriggerId")
    val appStateEntity: AppStateEntity
) {
    /**
     * Locations are converted in the order Room returned them; arguments are positional, so their
     * order must follow BeaconDetectedEvent's constructor.
     */
    fun toBeaconDetectedEvent() = TriggerEvent.BeaconDetectedEvent(
            beaconDetectedEntity.beaconId,
            beaconDetectedEntity.beaconName,
            beaconDetectedEntity.proximity,
            locations.map { it.toRealLocationDetails() },
            appStateEntity.toAppState(),
            beaconDetectedEntity.eventTime,
            beaconDetectedEntity.localEventTime
    )

}
