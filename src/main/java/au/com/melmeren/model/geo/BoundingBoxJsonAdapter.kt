/*
 * Reads and writes a BoundingBox as a JSON object with "northEast" and "southWest" keys, passing
 * each corner through one shared Point adapter. Reading fills two nullable locals by key and
 * builds the box once the object closes; writing emits both keys in a fixed order.
 */
package au.com.melmeren.model.geo

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * JSON adapter for [BoundingBox].
 *
 */
class BoundingBoxJsonAdapter(moshi: Moshi) : JsonAdapter<BoundingBox>() {
    /**
     * The key order sets the indices selectName returns: 0 for "northEast" and 1 for "southWest".
     */
    private val options: JsonReader.Options = JsonReader.Options.of("northEast", "southWest")

    private val pointAdapter: JsonAdapter<Point> = moshi.adapter<Point>(
        Point::class.java, emptySet(), "northEast"
    )

    override fun toString(): String {
        return buildString(33) {
            append("GeneratedJsonAdapter(")
            append("BoundingBox")
            append(')')
        }
    }

    override fun fromJson(reader: JsonReader): BoundingBox {
        reader.beginObject()
        var northEast: Point? = null
        var southWest: Point? = null
        // A missing key or an explicit JSON null leaves that corner null, which the BoundingBox
        // constructor accepts; a repeated key keeps its last value.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> northEast = pointAdapter.fromJson(reader)
                1 -> southWest = pointAdapter.fromJson(reader)
                -1 -> {
                    // An unrecognised key is consumed along with its value so the loop moves on to
                    // the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        var result = BoundingBox(northEast, southWest)
        return result
    }

    override fun toJson(writer: JsonWriter, value_: BoundingBox?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("northEast")
        pointAdapter.toJson(writer, value_.northEast)
        writer.name("southWest")
        pointAdapter.toJson(writer, value_.southWest)
        writer.endObject()
    }
}
