package au.com.melmeren.point.data

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import org.threeten.bp.Instant
import org.threeten.bp.ZonedDateTime

/**
 * The InstantAdapter object serializes the Instant to Json and back.
 */
object InstantAdapter {

    /**
     * This function converts a json instant string to a Instant object.
     */
    @FromJson
    fun fromJson(value: String): Instant = ZonedDateTime.parse(value).toInstant()

    /**
     * This function converts a Instant object to a json string.
     */
    @ToJson
    fun toJson(instant : Instant): String = instant.toString()
}
