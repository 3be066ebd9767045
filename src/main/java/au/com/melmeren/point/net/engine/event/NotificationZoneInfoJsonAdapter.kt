/*
 * Converts NotificationZoneInfo to and from a JSON object with keys id, name and customData,
 * handing each value to an adapter Moshi supplies for its type. Reading loops over the object's
 * keys, keeps the last value seen for each and skips unknown ones; once the object closes, any of
 * the three still unset raises a missing-property error. Writing emits all three keys in that same
 * order.
 */
package au.com.melmeren.point.net.engine.event

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.util.UUID

class NotificationZoneInfoJsonAdapter(moshi: Moshi) : JsonAdapter<NotificationZoneInfo>() {
    /**
     * The position of each name is the index selectName returns and the when branches match: 0 id,
     * 1 name, 2 customData.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "customData")

    private val idAdapter: JsonAdapter<UUID> = moshi.adapter<UUID>(UUID::class.java, emptySet(), "id")

    private val nameAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
        emptySet(), "name")

    /**
     * Built from a parameterized type so that the adapter sees the String key and value types, not
     * a raw Map.
     */
    private val customDataAdapter: JsonAdapter<Map<String, String>> =
        moshi.adapter<Map<String, String>>(Types.newParameterizedType(Map::class.java, String::class.java,
            String::class.java), emptySet(), "customData")

    /**
     * Capacity 42 is the exact length of the result: 21 characters of prefix, 20 of type name and
     * one parenthesis.
     */
    override fun toString(): String = buildString(42) {
        append("GeneratedJsonAdapter(").append("NotificationZoneInfo").append(')')
    }

    override fun fromJson(reader: JsonReader): NotificationZoneInfo {
        reader.beginObject()
        var id: UUID? = null
        var name: String? = null
        var customData: Map<String, String>? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    id = idAdapter.fromJson(reader)
                    // A key that is present with a null value fails here at once, while an absent
                    // key is reported only after endObject.
                    if (id == null) {
                        throw Util.unexpectedNull("id", "id", reader)
                    }
                }
                1 -> {
                    name = nameAdapter.fromJson(reader)
                    if (name == null) {
                        throw Util.unexpectedNull("name", "name", reader)
                    }
                }
                2 -> {
                    customData = customDataAdapter.fromJson(reader)
                    if (customData == null) {
                        throw Util.unexpectedNull("customData", "customData", reader)
                    }
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return NotificationZoneInfo(
            id ?: throw Util.missingProperty("id", "id", reader),
            name ?: throw Util.missingProperty("name", "name", reader),
            customData ?: throw Util.missingProperty("customData", "customData", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: NotificationZoneInfo?): Unit {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        idAdapter.toJson(writer, value_.id)

        writer.name("name")
        nameAdapter.toJson(writer, value_.name)

        writer.name("customData")
        customDataAdapter.toJson(writer, value_.customData)

        writer.endObject()
    }
}
