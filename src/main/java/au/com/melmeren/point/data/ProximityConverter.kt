/*
 * Room type converter that stores a Proximity as its toString text and reads it back with valueOf.
 */
package au.com.melmeren.point.data

import androidx.room.TypeConverter
import au.com.melmeren.application.model.Proximity

internal class ProximityConverter {
    @TypeConverter
    fun toProximity(value: String): Proximity {
        // A stored string that matches no constant name makes valueOf throw
        // IllegalArgumentException.
        return Proximity.valueOf(value)
    }

    @TypeConverter
    fun fromProximity(proximity: Proximity): String {
        return proximity.toString()
    }
}
