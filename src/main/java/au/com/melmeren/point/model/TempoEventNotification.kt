/*
 * Holds an event notification payload with the shared EventNotification fields plus a trigger
 * chain id; Moshi generates its JSON adapter.
 */
package au.com.melmeren.point.model

import au.com.melmeren.point.net.engine.AppInfo
import com.squareup.moshi.JsonClass
import java.util.UUID
import org.threeten.bp.Instant

/**
 * submissionTime defaults to the moment of construction when it is not supplied.
 */
@JsonClass(generateAdapter = true)
internal data class TempoEventNotification(

    override val notificationType: NotificationType,
    override val appInfo: AppInfo,
    override val triggerEvents: List<TriggerEvent>,
    override val installRef: UUID,
    override val deviceInfo: DeviceInfo,
    override val projectId: UUID,

    override val submissionTime: Instant = Instant.now(),

    val triggerChainId: UUID

) : EventNotification
