/*
 * Converts a Destination to and from a JSON object with Moshi. fromJson accepts the keys in any
 * order, collects them into local variables, and builds the Destination only after the object
 * closes. toJson writes the four properties in a fixed order. The name, destinationId and location
 * fields are required, while address may be null or absent.
 */
package au.com.melmeren.ruleEngine.model.rule

import au.com.melmeren.model.geo.Point
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class DestinationJsonAdapter(moshi: Moshi) : JsonAdapter<Destination>() {
    /**
     * Each name's position here is the index selectName returns, so 0 to 3 in fromJson must match
     * this order; any other key yields -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("name", "address",
            "destinationId", "location")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "name")

    /**
     * This is the same String type as stringAdapter, but fromJson does not reject a null result
     * from it, which is what lets address be null.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "address")

    private val pointAdapter: JsonAdapter<Point> = moshi.adapter(Point::class.java,
            emptySet(), "location")

    override fun fromJson(reader: JsonReader): Destination {
        var name: String? = null
        var address: String? = null
        var destinationId: String? = null
        var location: Point? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A key present with an explicit JSON null throws here for this required field,
                // unlike a missing key, which is caught after the loop.
                0 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
                reader)
                1 -> address = nullableStringAdapter.fromJson(reader)
                2 -> destinationId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("destinationId",
                        "destinationId", reader)
                3 -> location = pointAdapter.fromJson(reader) ?: throw Util.unexpectedNull("location",
                        "location", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Absent required keys throw missingProperty here. For example,
        // {"name":"A","destinationId":"x","location":{...},"extra":1} yields address null, and
        // "extra" is skipped.
        return Destination(
                name = name ?: throw Util.missingProperty("name", "name", reader),
                address = address,
                destinationId = destinationId ?: throw Util.missingProperty("destinationId",
                        "destinationId", reader),
                location = location ?: throw Util.missingProperty("location", "location", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: Destination?) {
        // Null is refused instead of written; callers wanting null output must wrap the adapter
        // with nullSafe.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("address")
        nullableStringAdapter.toJson(writer, value_.address)
        writer.name("destinationId")
        stringAdapter.toJson(writer, value_.destinationId)
        writer.name("location")
        pointAdapter.toJson(writer, value_.location)
        writer.endObject()
    }

    override fun toString(): String {
        return buildString(33) {
            append("GeneratedJsonAdapter(").append("Destination")
            append(')')
        }
    }
}
