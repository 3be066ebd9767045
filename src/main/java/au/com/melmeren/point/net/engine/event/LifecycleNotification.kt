/*
 * Describes one lifecycle event report, typed LIFECYCLE and stamped with its creation instant by
 * default. notificationId is left out of JSON, so a decoded copy gets a new random id.
 */
package au.com.melmeren.point.net.engine.event

import com.squareup.moshi.JsonClass
import java.util.UUID
import org.threeten.bp.Instant

@JsonClass(generateAdapter = true)
internal data class LifecycleNotification(
    override val notificationType: NotificationType = NotificationType.LIFECYCLE,
    override val appInfo: AppInfo,
    override val triggerEvents: List<TriggerEvent>,
    override val installRef: UUID,
    override val deviceInfo: DeviceInfo,
    override val projectId: UUID,
    override val submissionTime: Instant = Instant.now(),
    val retryCount: Int,
    @Transient val notificationId: UUID = UUID.randomUUID()
) : EventNotification
