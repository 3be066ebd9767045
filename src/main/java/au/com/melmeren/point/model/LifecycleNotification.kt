/*
 * Lifecycle-type EventNotification carrying app, device, install and project details with its
 * trigger events and retry count; submissionTime defaults to the moment of construction.
 */
package au.com.melmeren.point.model

import au.com.melmeren.point.net.engine.AppInfo
import com.squareup.moshi.JsonClass
import org.threeten.bp.Instant
import java.util.UUID

/**
 * notificationId is left out of the JSON, so a parsed copy gets a new random id.
 */
@JsonClass(generateAdapter = true)
internal data class LifecycleNotification(
        override val notificationType: NotificationType = NotificationType.LIFECYCLE,
        override val appInfo: AppInfo,
        override val triggerEvents: List<TriggerEvent>,
        override val installRef: UUID,

        override val deviceInfo: DeviceInfo,
        override val projectId: UUID,
        override val submissionTime: Instant = Instant.now(),  // Set the submission time to now.
        val retryCount: Int,
        @Transient val notificationId: UUID  = UUID.randomUUID()
) : EventNotification
