/*
 * Reads and writes a LineString as a JSON object holding a single "vertices" array, with each
 * element decoded and encoded as a Point.
 */
package au.com.melmeren.model.geo

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * JSON adapter for [LineString].
 *
 */
class LineStringJsonAdapter(moshi: Moshi) : JsonAdapter<LineString>() {
    private val options: JsonReader.Options = JsonReader.Options.of("vertices")
    /**
     * The parameterized type asks Moshi for a list adapter whose elements go through the Point
     * adapter.
     */
    private val verticesAdapter: JsonAdapter<MutableList<Point>> = moshi.adapter(Types.newParameterizedType(MutableList::class.java, Point::class.java), emptySet(), "vertices")

    override fun toString(): String {
        return buildString(32) {
            append("GeneratedJsonAdapter(")
            append("LineString")
            append(')')
        }
    }

    override fun fromJson(reader: JsonReader): LineString {
        var vertices: MutableList<Point>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit null is rejected here; if the key appears more than once, the
                    // last list wins.
                    vertices = verticesAdapter.fromJson(reader) ?: throw Util.unexpectedNull("vertices", "vertices", reader)
                }
                -1 -> {
                    // Unknown name, skip
                    reader.skipName()
                    // Unknown keys are skipped together with their values.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // If the key is absent, missingProperty is thrown. An empty array passes this check, but
        // the LineString constructor then throws IllegalArgumentException.
        return LineString(vertices ?: throw Util.missingProperty("vertices", "vertices", reader))
    }

    override fun toJson(writer: JsonWriter, value_: LineString?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("vertices")
        verticesAdapter.toJson(writer, value_.vertices)
        writer.endObject()
    }
}
