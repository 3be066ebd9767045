package au.com.melmeren.point.data

import androidx.room.TypeConverter
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Types

/**
 * MapConverter class
 *
 * This class handles the converter for metaData (Map<String, String>)
 *
 */
class MapConverter {

    /**
     * Map<String, String> is erased at runtime, so the key and value types are passed explicitly.
     */
    private val adapter : JsonAdapter<Map<String, String>> =
        MoshiProvider.getMoshi().adapter(Types.newParameterizedType(Map::class.java, String::class.java, String::class.java))


    /**
     * This function returns metaData: Map<String, String> object to json
     *
     * @param  metaData metaData: Map<String, String>
     * @return json metaData
     */
    @TypeConverter
    fun fromMap(metaData: Map<String, String>): String {
        // For example, mapOf("a" to "b") becomes {"a":"b"}.
        return adapter.toJson(metaData)
    }

    /**
     * This function returns json to metaData: Map<String, String> Object
     * @param  value String json.
     * @return metaData: Map<String, String>
     */
    @TypeConverter
    fun toMap(value: String): Map<String, String>? = adapter.fromJson(value)
}
