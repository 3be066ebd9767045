package au.com.melmeren.point.data

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import java.util.UUID

/**
 * The UuidAdapter object serializes the uuid to json string and back.
 */
object UuidAdapter {

    /**
     * This function converts a string to a UUID object.
     */
    @FromJson
    fun fromJson(value: String): UUID = UUID.fromString(value)

    /**
     * This function converts a uuid to a string.
     */
    @ToJson
    fun toJson(uuid: UUID): String = uuid.toString()
}
