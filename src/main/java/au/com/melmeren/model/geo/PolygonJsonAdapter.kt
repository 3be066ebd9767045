/*
 * Reads and writes a Polygon as a JSON object with one "vertices" array of Point objects;
 * latLongPairs is neither read nor written. fromJson tracks in a bit mask whether vertices
 * appeared. If it did, fromJson calls the Polygon constructor directly. Otherwise it calls
 * Polygon's default-argument constructor by reflection and caches it in constructorRef. A JSON
 * null for vertices throws, and unknown keys are skipped together with their values.
 */
package au.com.melmeren.model.geo

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PolygonJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Polygon>() {
    private val options: JsonReader.Options = JsonReader.Options.of("vertices")

    private val verticesAdapter: JsonAdapter<List<Point>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, Point::class.java),
            emptySet(), "vertices")

    override fun toString(): String = buildString(29) {
        append("GeneratedJsonAdapter(").append("Polygon").append(')')
    }

    override fun fromJson(reader: JsonReader): Polygon {
        var vertices: List<Point>? = null
        // Bit 0 stands for vertices and bit 1 for latLongPairs; bit 1 is never cleared, so
        // latLongPairs always takes its default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> {
                    // vertices
                    vertices = this.verticesAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "vertices", "vertices", reader)
                    mask0 = mask0 and (0xfffffffe.toInt())
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // With vertices read the mask is 0xfffffffe, as for {"vertices":[]}; the unchecked cast
        // hands the decoded list to the MutableList parameter.
        if (mask0 == 0xfffffffe.toInt()) {
            @Suppress("UNCHECKED_CAST")
            return Polygon (
                vertices = vertices as MutableList<Point>
            )
        } else {
            // For {} the mask stays -1, so vertices and latLongPairs both take Polygon's defaults;
            // the nulls passed are ignored because their mask bits are set.
            val localConstructor: Constructor<Polygon> =
                    this.constructorRef ?: Polygon::class.java.getDeclaredConstructor(
                        MutableList::class.java,
                        DoubleArray::class.java,
                        Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it
            }
            return localConstructor.newInstance(
                vertices,
                null,
                mask0,
                null
            )
        }
    }

    /**
     * Only vertices is written, so latLongPairs never reaches the JSON.
     */
    override fun toJson(writer: JsonWriter, value: Polygon?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("vertices")
        this.verticesAdapter.toJson(writer, value.vertices)
        writer.endObject()
    }

    /**
     * Volatile makes a stored constructor visible to other threads; racing first calls just repeat
     * the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<Polygon>? = null
}
