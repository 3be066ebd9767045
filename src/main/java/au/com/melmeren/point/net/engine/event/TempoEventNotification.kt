/*
 * Carries one event notification with a trigger chain id in addition to the shared
 * EventNotification fields, with equality, hashing and text form written out over all eight
 * constructor properties. Because submissionTime defaults to Instant.now(), two instances built
 * from the same other values without an explicit time can be unequal and hash differently.
 */
package au.com.melmeren.point.net.engine.event

import com.squareup.moshi.JsonClass
import java.util.UUID
import org.threeten.bp.Instant

@JsonClass(generateAdapter = true)
public class TempoEventNotification(
    public override val notificationType: NotificationType,
    public override val appInfo: AppInfo,
    public override val triggerEvents: List<TriggerEvent>,
    public val installRef: UUID,
    public override val deviceInfo: DeviceInfo,
    public val projectId: UUID,
    public override val submissionTime: Instant = Instant.now(),
    public val triggerChainId: UUID
) : EventNotification {

    /**
     * Compares every property by value, including submissionTime and triggerChainId; an object of
     * any other EventNotification type never matches.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TempoEventNotification) return false

        if (notificationType != other.notificationType) return false
        if (appInfo != other.appInfo) return false
        if (triggerEvents != other.triggerEvents) return false
        if (installRef != other.installRef) return false
        if (deviceInfo != other.deviceInfo) return false
        if (projectId != other.projectId) return false
        if (submissionTime != other.submissionTime) return false
        if (triggerChainId != other.triggerChainId) return false

        return true
    }

    /**
     * Folds in the same eight properties as equals, multiplying by 31 at each step, so instances
     * that are equal produce the same hash.
     */
    override fun hashCode(): Int {
        var result = notificationType.hashCode()
        result = 31 * result + appInfo.hashCode()
        result = 31 * result + triggerEvents.hashCode()
        result = 31 * result + installRef.hashCode()
        result = 31 * result + deviceInfo.hashCode()
        result = 31 * result + projectId.hashCode()
        result = 31 * result + submissionTime.hashCode()
        result = 31 * result + triggerChainId.hashCode()
        return result
    }

    override fun toString(): String {
        return "TempoEventNotification(notificationType=$notificationType, appInfo=$appInfo, triggerEvents=$triggerEvents, installRef=$installRef, deviceInfo=$deviceInfo, projectId=$projectId, submissionTime=$submissionTime, triggerChainId=$triggerChainId)"
    }
}
