/*
 * Converts RealLocationDetails to and from a JSON object with eight named fields, using Moshi
 * adapters obtained once per instance from the supplied Moshi. Reading collects each field into a
 * local and tracks, in a bit mask, which of the four optional fields appeared. It then calls the
 * plain constructor when all four appeared, or a reflectively looked-up defaults constructor
 * otherwise. Writing emits all eight names in a fixed order. Longitude, latitude, horizontal
 * accuracy and time are required: an explicit JSON null or an absent key for any of them throws.
 */
package au.com.melmeren.point.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import org.threeten.bp.Instant

internal class RealLocationDetailsJsonAdapter(moshi: Moshi) : JsonAdapter<RealLocationDetails>() {
    /**
     * The order of names here fixes the indices that selectName returns in fromJson, so reordering
     * the names means renumbering the when branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("longitude",
            "latitude", "horizontalAccuracy", "time", "altitude", "verticalAccuracy", "bearing",
            "speed")

    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java, emptySet(),
            "longitude")

    private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.java, emptySet(),
            "horizontalAccuracy")

    private val instantAdapter: JsonAdapter<Instant> = moshi.adapter(Instant::class.java,
            emptySet(), "time")

    /**
     * Looked up with the boxed types so that JSON null can decode to a Kotlin null; the nullable
     * Float adapter is shared by verticalAccuracy, bearing and speed.
     */
    private val nullableDoubleAdapter: JsonAdapter<Double?> = moshi.adapter(Double::class.javaObjectType,
            emptySet(), "altitude")

    private val nullableFloatAdapter: JsonAdapter<Float?> = moshi.adapter(Float::class.javaObjectType,
            emptySet(), "verticalAccuracy")

    /**
     * Cached after the first reflective lookup; volatile so that a write from one thread becomes
     * visible to other threads reading it.
     */
    @Volatile
    private var constructorRef: Constructor<RealLocationDetails>? = null

    override fun toString(): String = "GeneratedJsonAdapter(RealLocationDetails)"

    override fun fromJson(reader: JsonReader): RealLocationDetails {
        var longitude: Double? = null
        var latitude: Double? = null
        var horizontalAccuracy: Float? = null
        var time: Instant? = null
        var altitude: Double? = null
        var verticalAccuracy: Float? = null
        var bearing: Float? = null
        var speed: Float? = null

        // Starts with every bit set. Bits 4 to 7 correspond to the constructor parameters altitude
        // through speed and are cleared when that key is read, so a bit still set marks a
        // parameter left to its default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    longitude = doubleAdapter.fromJson(reader)
                    // Required fields reject an explicit null here; an absent key is caught after
                    // the loop by missingProperty.
                    if (longitude == null) {
                        throw Util.unexpectedNull("longitude", "longitude", reader)
                    }
                }
                1 -> {
                    latitude = doubleAdapter.fromJson(reader)
                    if (latitude == null) {
                        throw Util.unexpectedNull("latitude", "latitude", reader)
                    }
                }
                2 -> {
                    horizontalAccuracy = floatAdapter.fromJson(reader)
                    if (horizontalAccuracy == null) {
                        throw Util.unexpectedNull("horizontalAccuracy", "horizontalAccuracy",
                                reader)
                    }
                }
                3 -> {
                    time = instantAdapter.fromJson(reader)
                    if (time == null) {
                        throw Util.unexpectedNull("time", "time", reader)
                    }
                }
                4 -> {
                    altitude = nullableDoubleAdapter.fromJson(reader)
                    // Cleared even when the value read is JSON null, so an explicit null is passed
                    // on as null rather than replaced by the default.
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    verticalAccuracy = nullableFloatAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                6 -> {
                    bearing = nullableFloatAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffbf.toInt()
                }
                7 -> {
                    speed = nullableFloatAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffff7f.toInt()
                }
            }
        }
        reader.endObject()
        // For example, if only altitude and speed arrive, bits 4 and 7 are cleared, giving
        // 0xffffff6f. That does not match, so the else branch runs and verticalAccuracy and
        // bearing fall back to their defaults.
        if (mask0 == 0xffffff0f.toInt()) {
            // All parameters with defaults are provided, so invoke the constructor ignoring the mask.
            return RealLocationDetails(
                    longitude = longitude ?: throw Util.missingProperty("longitude", "longitude", reader),
                    latitude = latitude ?: throw Util.missingProperty("latitude", "latitude", reader),
                    horizontalAccuracy = horizontalAccuracy ?: throw Util.missingProperty("horizontalAccuracy", "horizontalAccuracy", reader),
                    time = time ?: throw Util.missingProperty("time", "time", reader),
                    altitude = altitude,
                    verticalAccuracy = verticalAccuracy,
                    bearing = bearing,
                    speed = speed)
        } else {
            // Reflectively invoke the synthetic defaults constructor, which coerces missing values.
            var localConstructor = constructorRef
            if (localConstructor == null) {
                // The parameter list mirrors the eight properties, followed by the Int mask and
                // the marker type. The primitive types for the required numbers must match
                // exactly, or the lookup throws NoSuchMethodException.
                localConstructor = RealLocationDetails::class.java.getDeclaredConstructor(
                        Double::class.javaPrimitiveType,
                        Double::class.javaPrimitiveType,
                        Float::class.javaPrimitiveType,
                        Instant::class.java,
                        Double::class.javaObjectType,
                        Float::class.javaObjectType,
                        Float::class.javaObjectType,
                        Float::class.javaObjectType,
                        Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER)
                this.constructorRef = localConstructor
            }
            // The trailing null fills the marker parameter, and the mask tells the constructor
            // which of the optional arguments to ignore.
            return localConstructor.newInstance(
                    longitude ?: throw Util.missingProperty("longitude", "longitude", reader),
                    latitude ?: throw Util.missingProperty("latitude", "latitude", reader),
                    horizontalAccuracy ?: throw Util.missingProperty("horizontalAccuracy", "horizontalAccuracy", reader),
                    time ?: throw Util.missingProperty("time", "time", reader),
                    altitude,
                    verticalAccuracy,
                    bearing,
                    speed,
                    mask0,
                    null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: RealLocationDetails?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Names are written in the same order as the options list, and the four optional names are
        // written regardless of their values.
        writer.beginObject()
        writer.name("longitude")
        doubleAdapter.toJson(writer, value_.longitude)
        writer.name("latitude")
        doubleAdapter.toJson(writer, value_.latitude)
        writer.name("horizontalAccuracy")
        floatAdapter.toJson(writer, value_.horizontalAccuracy)
        writer.name("time")
        instantAdapter.toJson(writer, value_.time)
        writer.name("altitude")
        nullableDoubleAdapter.toJson(writer, value_.altitude)
        writer.name("verticalAccuracy")
        nullableFloatAdapter.toJson(writer, value_.verticalAccuracy)
        writer.name("bearing")
        nullableFloatAdapter.toJson(writer, value_.bearing)
        writer.name("speed")
        nullableFloatAdapter.toJson(writer, value_.speed)
        writer.endObject()
    }
}
