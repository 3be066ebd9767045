/*
 * Reads and writes a Circle as a JSON object with "center" and "radius" keys. While reading, a
 * bitmask records which keys were present. If both were, the primary constructor is called
 * directly; otherwise Circle's default-argument constructor is called through reflection, so
 * absent values take their declared defaults. Writing emits both keys.
 */
package au.com.melmeren.model.geo

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * JSON adapter for [Circle].
 *
 */
class CircleJsonAdapter(moshi: Moshi) : JsonAdapter<Circle>() {
    /**
     * The reflective constructor is looked up once and cached; the field is volatile so other
     * threads see the stored reference.
     */
    @Volatile
    private var constructorRef: Constructor<Circle>? = null

    private val options: JsonReader.Options = JsonReader.Options.of("center", "radius")

    private val centerAdapter: JsonAdapter<Point> = moshi.adapter<Point>(Point::class.java, emptySet(), "center")
    private val radiusAdapter: JsonAdapter<Double> = moshi.adapter<Double>(Double::class.java, emptySet(), "radius")

    override fun toString(): String {
        return buildString(28) {
            append("GeneratedJsonAdapter(")
            append("Circle")
            append(')')
        }
    }

    override fun fromJson(reader: JsonReader): Circle {
        var center: Point? = null
        var radius: Double? = 0.0
        reader.beginObject()
        // Every bit starts set, meaning "use the default". Reading a key clears its bit: bit 0 for
        // center, bit 1 for radius.
        var mask = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    center = centerAdapter.fromJson(reader)
                    // An explicit JSON null is rejected rather than defaulted, because neither
                    // property is nullable.
                    if (center === null) {
                        throw Util.unexpectedNull("center", "center", reader)
                    }
                    mask = mask and 1.inv()
                }
                1 -> {
                    radius = radiusAdapter.fromJson(reader)
                    if (radius === null) {
                        throw Util.unexpectedNull("radius", "radius", reader)
                    }
                    mask = mask and 2.inv()
                }
                -1 -> {
                    // Unknown name, skip
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Clearing both bits leaves 0xfffffffc. For example, {"radius":5} clears only bit 1,
        // giving 0xfffffffd, so the reflective path runs and center becomes Point(0.0, 0.0).
        if (mask == 0xfffffffc.toInt()) {
            return Circle(
                    center = center as Point,
                    radius = radius!!
            )
        } else {
            val localConstructor = this.constructorRef ?:
            Circle::class.java.getDeclaredConstructor(Point::class.java, Double::class.javaPrimitiveType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                    .also {
                        this.constructorRef = it
                    }
            // The trailing null fills the marker parameter, and the mask tells the constructor
            // which arguments to replace with their defaults.
            return localConstructor.newInstance(
                    center, radius, mask, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: Circle?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("center")
        centerAdapter.toJson(writer, value_.center)
        writer.name("radius")
        radiusAdapter.toJson(writer, value_.radius)
        writer.endObject()
    }
}
