/*
 * Converts NotificationZoneInfo to and from a JSON object with the keys id, name and customData,
 * each handled by an adapter obtained from Moshi. Decoding accepts keys in any order, skips
 * unknown ones and requires all three. An explicit null fails at once, while an absent key fails
 * when the object is built. Encoding writes the three keys in a fixed order.
 */
package au.com.melmeren.point.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.util.UUID

internal class NotificationZoneInfoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<NotificationZoneInfo>() {
    /**
     * The indices 0 to 2 that selectName returns select the branches in fromJson, so this order
     * and those branches must change together.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "customData")

    private val uUIDAdapter: JsonAdapter<UUID> = moshi.adapter(UUID::class.java, emptySet(), "id")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "name")

    private val mapOfStringStringAdapter: JsonAdapter<Map<String, String>> = moshi.adapter(
        Types.newParameterizedType(
            Map::class.java, String::class.java,
            String::class.java
        ), emptySet(), "customData"
    )

    /**
     * The capacity 42 is the exact length of the built text: a 21-character prefix, the
     * 20-character class name and the closing parenthesis.
     */
    override fun toString(): String {
        return buildString(42) {
            append("GeneratedJsonAdapter(").append("NotificationZoneInfo")
                .append(')')
        }
    }

    override fun fromJson(reader: JsonReader): NotificationZoneInfo {
        reader.beginObject()
        var id: UUID? = null
        var name: String? = null
        var customData: Map<String, String>? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> id = uUIDAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "id", "id", reader
                )

                1 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "name", "name", reader
                )

                2 -> customData = mapOfStringStringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("customData", "customData", reader)
            }
        }
        reader.endObject()
        // Any key that was present already holds a non-null value here, so a null now means the
        // key never appeared, and missingProperty reports it.
        return NotificationZoneInfo(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            name = name ?: throw Util.missingProperty("name", "name", reader),
            customData = customData ?: throw Util.missingProperty("customData", "customData", reader)
        )
    }

    /**
     * A null value throws instead of writing JSON null; callers that need nulls wrap the adapter
     * with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: NotificationZoneInfo?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        uUIDAdapter.toJson(writer, value_.id)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("customData")
        mapOfStringStringAdapter.toJson(writer, value_.customData)
        writer.endObject()
    }
}
