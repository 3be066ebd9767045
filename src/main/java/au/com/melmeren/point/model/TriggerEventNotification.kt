package au.com.melmeren.point.model

import au.com.melmeren.point.net.engine.AppInfo
import com.squareup.moshi.JsonClass
import java.util.UUID
import org.threeten.bp.Instant

/**
 * A notification carrying trigger events together with app, device and zone info
 */
@JsonClass(generateAdapter = true)
internal data class TriggerEventNotification(
        override val notificationType: NotificationType,
        override val appInfo: AppInfo,
        override val triggerEvents: List<TriggerEvent>,
        override val installRef: UUID,
        override val projectId: UUID,
        override val deviceInfo: DeviceInfo = DeviceInfo(),
        override val submissionTime: Instant = Instant.now(),
        val triggerChainId: UUID,
        val zoneInfo: NotificationZoneInfo,
        val retryCount: Int
) : EventNotification
