/*
 * Flattens a TriggerEventNotification into a storable record by copying its chain id, type,
 * install and project ids, retry count and submission time. notificationId starts at 0 and is
 * assigned separately.
 */
package au.com.melmeren.point.data.dbmodel

import au.com.melmeren.point.model.NotificationType
import au.com.melmeren.point.model.TriggerEventNotification
import java.util.UUID
import org.threeten.bp.Instant

internal data class NotificationEventEntity(
    val triggerChainId: UUID,
    val notificationType: NotificationType,
    val installRef: UUID,
    val projectId: UUID,
    val retryCount: Int,
    val submissionTime: Instant
) {
    /**
     * Declared in the body, so equals, hashCode, toString and copy ignore it.
     */
    var notificationId: Long = 0

    constructor(notificationEvent: TriggerEventNotification) : this(
        notificationEvent.triggerChainId,
        notificationEvent.notificationType,
        notificationEvent.installRef,
        notificationEvent.projectId,
        notificationEvent.retryCount,
        notificationEvent.submissionTime
    )
}
