/*
 * Reassembles a TriggerEventNotification from a stored notification row and its zone, app and
 * device records, plus four lists of fence and beacon event records. Each event record becomes its
 * TriggerEvent subtype, with its locations and app state converted to model values. The four
 * resulting lists are joined, sorted by event time with TriggerEventTimeComparator, and combined
 * with the row's fields.
 */
package au.com.melmeren.point.data.dbmodel

import au.com.melmeren.point.model.TriggerEvent
import au.com.melmeren.point.model.TriggerEventNotification

internal data class NotificationWithRelationships(
    val notificationEventEntity: NotificationEventEntity,
    val zoneInfo: ZoneInfoEntity,
    val appInfo: AppInfoEntity,
    val deviceInfo: DeviceInfoEntity,
    val fenceEnteredEvents: List<FenceEnteredWithRelationships>,
    val fenceExitedEvents: List<FenceExitedWithRelationships>,
    val beaconDetectedEvents: List<BeaconDetectedWithRelationships>,
    val beaconLostEvents: List<BeaconLostWithRelationships>
) {
    fun convertToTriggerEventNotification(): TriggerEventNotification {
        // The lists are joined in this order: fence entered, fence exited, beacon detected, beacon
        // lost. sortedWith is stable, so events with equal times keep this order. An empty list
        // adds nothing.
        val mergedEvents: List<TriggerEvent> = fenceEnteredEvents.map {
            TriggerEvent.FenceEnteredEvent(
                it.fenceEnteredEntity.fenceId,
                it.fenceEnteredEntity.fenceName,
                it.locations.map { location ->
                    location.toRealLocationDetails()
                },
                it.appStateEntity.toAppState(),
                it.fenceEnteredEntity.eventTime,
                it.fenceEnteredEntity.localEventTime
            )
        } + fenceExitedEvents.map {
            // Exit events also carry distance, distanceRequired and dwellTime from their record.
            TriggerEvent.FenceExitedEvent(
                it.fenceExitedEntity.fenceId,
                it.fenceExitedEntity.fenceName,
                it.fenceExitedEntity.distance,
                it.fenceExitedEntity.distanceRequired,
                it.fenceExitedEntity.dwellTime,
                it.locations.map { location ->
                    location.toRealLocationDetails()
                },
                it.appStateEntity.toAppState(),
                it.fenceExitedEntity.eventTime,
                it.fenceExitedEntity.localEventTime
            )
        } + beaconDetectedEvents.map {
            // Beacon events carry proximity instead of a fence distance.
            TriggerEvent.BeaconDetectedEvent(
                it.beaconDetectedEntity.beaconId,
                it.beaconDetectedEntity.beaconName,
                it.beaconDetectedEntity.proximity,
                it.locations.map { location ->
                    location.toRealLocationDetails()
                },
                it.appStateEntity.toAppState(),
                it.beaconDetectedEntity.eventTime,
                it.beaconDetectedEntity.localEventTime
            )
        } + beaconLostEvents.map {
            // Of the two beacon events, only the lost event adds dwellTime.
            TriggerEvent.BeaconLostEvent(
                it.beaconLostEntity.beaconId,
                it.beaconLostEntity.beaconName,
                it.beaconLostEntity.proximity,
                it.beaconLostEntity.dwellTime,
                it.locations.map { location ->
                    location.toRealLocationDetails()
                },
                it.appStateEntity.toAppState(),
                it.beaconLostEntity.eventTime,
                it.beaconLostEntity.localEventTime
            )
        }

        // Sorting reorders events across the joined lists. For example, an exit with time 100 and
        // an entry with time 50 come out entry first, even though entries were joined before
        // exits.
        return TriggerEventNotification(
            notificationEventEntity.notificationType,
            appInfo.toAppInfo(),
            mergedEvents
                .sortedWith(TriggerEventTimeComparator()),
            notificationEventEntity.installRef,
            notificationEventEntity.projectId,
            deviceInfo.toDeviceInfo(),
            notificationEventEntity.submissionTime,
            notificationEventEntity.triggerChainId,
            zoneInfo.toNotificationZoneInfo(),
            notificationEventEntity.retryCount
        )
    }

}
