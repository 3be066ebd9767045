/*
 * Flattens a LifecycleNotification into a storable record. The secondary constructor copies the
 * notification's fields and stores its notificationId as lifecycleId, while notificationId here
 * starts at 0.
 */
package au.com.melmeren.point.data.dbmodel

import au.com.melmeren.point.model.LifecycleNotification
import au.com.melmeren.point.model.NotificationType
import java.util.UUID
import org.threeten.bp.Instant

internal data class LifecycleNotificationEventEntity(
    val notificationType: NotificationType,
    val installRef: UUID,
    val projectId: UUID,
    val retryCount: Int,
    val submissionTime: Instant,
    val lifecycleId: UUID
) {
    /**
     * Declared in the body, so equals, hashCode, toString and copy ignore it, and it stays 0 until
     * assigned.
     */
    var notificationId: Long = 0

    constructor(notificationEvent: LifecycleNotification) : this(
        notificationEvent.notificationType,
        notificationEvent.installRef,
        notificationEvent.projectId,
        notificationEvent.retryCount,
        notificationEvent.submissionTime,
        notificationEvent.notificationId
    )
}
