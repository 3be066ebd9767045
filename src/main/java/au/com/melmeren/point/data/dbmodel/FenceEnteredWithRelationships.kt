/*
 * Groups a fence-entered entity with its location and app-state entities, and rebuilds a
 * TriggerEvent.FenceEnteredEvent from them.
 */
package au.com.melmeren.point.data.dbmodel

import au.com.melmeren.point.model.TriggerEvent

internal data class FenceEnteredWithRelationships(
    val fenceEnteredEntity: FenceEnteredEntity,
    val locations: List<LocationDetailsEntity>,
    val appStateEntity: AppStateEntity
) {

    /**
     * Transforms the current object into a [TriggerEvent.FenceEnteredEvent]
     */
    fun toFenceEnteredEvent(): TriggerEvent.FenceEnteredEvent {
        // Location entities are converted in list order, and an empty list gives an empty
        // locations list. The entity's correspondingNotificationId and triggerId are not passed to
        // the event.
        return TriggerEvent.FenceEnteredEvent(
            fenceId = fenceEnteredEntity.fenceId,
            fenceName = fenceEnteredEntity.fenceName,
            locations = locations.map { it.toRealLocationDetails() },
            applicationState = appStateEntity.toAppState(),
            eventTime = fenceEnteredEntity.eventTime,
            localEventTime = fenceEnteredEntity.localEventTime
        )
    }
}
