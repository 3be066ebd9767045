/*
 * Rebuilds a LifecycleNotification from a stored notification row and its app, device and
 * lifecycle-event records. The lifecycle event's type chooses which TriggerEvent subtype to build,
 * and that event becomes the notification's only trigger event.
 */
package au.com.melmeren.point.data.dbmodel

import au.com.melmeren.point.model.LifecycleNotification
import au.com.melmeren.point.model.TriggerEvent
import au.com.melmeren.point.model.TriggerEvent.Type

internal data class LifecycleNotificationWithRelationships (
    val notificationEventEntity: LifecycleNotificationEventEntity,
    val appInfo: AppInfoEntity,
    val deviceInfo: DeviceInfoEntity,
    val lifecycleEvent: LifecycleEventWithRelationships
) {
    fun toLifecycleNotification(): LifecycleNotification {

        // Each of the four accepted types builds its event from the same app state, event time and
        // local event time. For example, GEO_TRIGGER_STOP yields a GeoTriggerStopEvent.
        val event : TriggerEvent = when (lifecycleEvent.lifecycleEventEntity.eventType) {
            Type.SDK_INIT -> TriggerEvent.SdkInitEvent(lifecycleEvent.appStateEntity.toAppState(), lifecycleEvent.lifecycleEventEntity.eventTime, lifecycleEvent.lifecycleEventEntity.localEventTime)
            Type.SDK_RESET -> TriggerEvent.SdkResetEvent(lifecycleEvent.appStateEntity.toAppState(), lifecycleEvent.lifecycleEventEntity.eventTime, lifecycleEvent.lifecycleEventEntity.localEventTime)
            Type.GEO_TRIGGER_START -> TriggerEvent.GeoTriggerStartEvent(lifecycleEvent.appStateEntity.toAppState(), lifecycleEvent.lifecycleEventEntity.eventTime, lifecycleEvent.lifecycleEventEntity.localEventTime)
            Type.GEO_TRIGGER_STOP -> TriggerEvent.GeoTriggerStopEvent(lifecycleEvent.appStateEntity.toAppState(), lifecycleEvent.lifecycleEventEntity.eventTime, lifecycleEvent.lifecycleEventEntity.localEventTime)
            else -> {
                // Any other Type value makes the whole conversion fail with this exception; the
                // event is not skipped.
                throw IllegalStateException("${lifecycleEvent.lifecycleEventEntity.eventType} is not a valid Lifecycle event type")
            }
        }

        // Wraps the single event in a one-element list, and copies the remaining values from the
        // notification row, app record and device record. The row's lifecycleId goes in the last
        // position.
        return LifecycleNotification(
            notificationEventEntity.notificationType,
            appInfo.toAppInfo(),
            listOf<TriggerEvent>(event),
            notificationEventEntity.installRef,
            deviceInfo.toDeviceInfo(),
            notificationEventEntity.projectId,
            notificationEventEntity.submissionTime,
            notificationEventEntity.retryCount,
            notificationEventEntity.lifecycleId
        )
    }

}
