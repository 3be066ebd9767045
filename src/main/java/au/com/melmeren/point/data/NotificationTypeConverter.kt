/*
 * Room type converter that stores a NotificationType as its toString text and reads it back with
 * valueOf.
 */
package au.com.melmeren.point.data

import androidx.room.TypeConverter
import au.com.melmeren.point.model.NotificationType

internal class NotificationTypeConverter {
    @TypeConverter
    fun toNotificationType(value: String): NotificationType {
        // valueOf only matches constant names, so the round trip holds only while toString returns
        // the name; any other string throws IllegalArgumentException.
        return NotificationType.valueOf(value)
    }

    @TypeConverter
    fun fromNotificationType(type: NotificationType): String {
        return type.toString()
    }
}
