/*
 * Room converter that stores an ISpatialObject column as JSON through the shared Moshi. Its
 * "objectType" label picks Fence or Beacon on read.
 */
package au.com.melmeren.point.data

import androidx.room.TypeConverter
import au.com.melmeren.model.geo.ISpatialObject

/**
 * SpatialObjectConverter class
 *
 * This class handles converters for SpatialObject type
 *
 */
class SpatialObjectConverter {

    private val adapter = MoshiProvider
        .getMoshi()
        .adapter(ISpatialObject::class.java)

    /**
     * Returns null when the stored text is JSON null.
     */
    @TypeConverter
    fun toSpatialObject(value: String): ISpatialObject? = adapter.fromJson(value)

    @TypeConverter
    fun fromSpatialObject(iSpatialObject: ISpatialObject): String = adapter.toJson(iSpatialObject)
}
