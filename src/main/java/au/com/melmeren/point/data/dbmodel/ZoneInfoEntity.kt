/*
 * Room table of notification zones, built from a NotificationZoneInfo plus its notification's id
 * and turned back into one on read.
 */
package au.com.melmeren.point.data.dbmodel

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import au.com.melmeren.point.model.NotificationZoneInfo
import java.util.UUID

/**
 * One notification cannot hold two zones with the same name.
 */
@Entity(
    tableName = "data_NotificationZoneInfo",
    indices = [
        Index(value = ["correspondingNotificationId", "name"], unique = true)
    ]
)
data class ZoneInfoEntity (

    val correspondingNotificationId: Long,

    @PrimaryKey
    val id: UUID,

    val name: String,

    val customData: Map<String, String>

){

    constructor(correspondingNotificationId: Long, zoneInfo: NotificationZoneInfo)
            : this(correspondingNotificationId, zoneInfo.id, zoneInfo.name, zoneInfo.customData)

    /**
     * Declared in the body, so both sit outside equals, hashCode and copy, and start at zero.
     */
    var lastEventTime = 0L

    /** The row id of the zone_info table. */
    var zoneId: Long = 0

    fun toNotificationZoneInfo() = NotificationZoneInfo(id, name, customData)

}
