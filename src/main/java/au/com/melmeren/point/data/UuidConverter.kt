/*
 * Room type converter storing a UUID in its standard string form; toUuid throws
 * IllegalArgumentException on a malformed string.
 */
package au.com.melmeren.point.data

import androidx.room.TypeConverter
import java.util.UUID

internal class UuidConverter {
    @TypeConverter
    fun fromUuid(uuid: UUID): String = uuid.toString()

    @TypeConverter
    fun toUuid(value: String): UUID = UUID.fromString(value)
}
