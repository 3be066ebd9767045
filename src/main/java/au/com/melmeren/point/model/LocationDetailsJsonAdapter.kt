/*
 * Reads and writes LocationDetails as a flat JSON object with eight keys. longitude, latitude,
 * horizontalAccuracy and time are required and may not be null. altitude, verticalAccuracy,
 * bearing and speed are optional and accept null. fromJson records in a bit mask which optional
 * keys appeared. If all four appeared, it calls the ordinary constructor. Otherwise it calls the
 * Kotlin defaults constructor, found by reflection and cached, and passes the mask so that absent
 * parameters take their declared defaults.
 */
package au.com.melmeren.point.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import org.threeten.bp.Instant

/**
 * JSON Adapter class using Moshi for serializing and deserializing [LocationDetails].
 */
internal class LocationDetailsJsonAdapter(moshi: Moshi) : JsonAdapter<LocationDetails>() {

    /**
     * A key's position here is the index that selectName returns, so the when branches 0 to 7 must
     * follow the same order.
     */
    private val options = JsonReader.Options.of("longitude", "latitude", "horizontalAccuracy", "time", "altitude", "verticalAccuracy", "bearing", "speed")
    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java, emptySet(), "longitude")
    private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.java, emptySet(), "horizontalAccuracy")
    private val instantAdapter: JsonAdapter<Instant> = moshi.adapter(Instant::class.java, emptySet(), "time")
    /**
     * javaObjectType requests the boxed type, whose adapter accepts JSON null. The primitive
     * adapters above are used for the required fields.
     */
    private val nullableDoubleAdapter: JsonAdapter<Double?> = moshi.adapter(Double::class.javaObjectType, emptySet(), "altitude")
    private val nullableFloatAdapter: JsonAdapter<Float?> = moshi.adapter(Float::class.javaObjectType, emptySet(), "verticalAccuracy")

    // Cached synthetic constructor used when optional properties are absent
    @Volatile
    private var constructorRef: Constructor<LocationDetails>? = null

    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("LocationDetails").append(')')
    }

    override fun fromJson(reader: JsonReader): LocationDetails {
        var _longitude: Double? = null
        var _latitude: Double? = null
        var _horizontalAccuracy: Float? = null
        var _time: Instant? = null
        var _altitude: Double? = null
        var _verticalAccuracy: Float? = null
        var _bearing: Float? = null
        var _speed: Float? = null
        // A set bit at position i means constructor parameter i was not seen. Starting from -1
        // sets every bit, and only bits 4 to 7 (0x10 to 0x80, the four optional parameters) are
        // ever cleared.
        var _mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> _longitude = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("longitude", "longitude", reader)
                1 -> _latitude = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("latitude", "latitude", reader)
                2 -> _horizontalAccuracy = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("horizontalAccuracy", "horizontalAccuracy", reader)
                3 -> _time = instantAdapter.fromJson(reader) ?: throw Util.unexpectedNull("time", "time", reader)
                4 -> {
                    _altitude = nullableDoubleAdapter.fromJson(reader)
                    // The bit is cleared even when the value is JSON null, so an explicit null
                    // stays null and does not fall back to the default.
                    _mask = _mask and 0x10.inv()
                }
                5 -> {
                    _verticalAccuracy = nullableFloatAdapter.fromJson(reader)
                    _mask = _mask and 0x20.inv()
                }
                6 -> {
                    _bearing = nullableFloatAdapter.fromJson(reader)
                    _mask = _mask and 0x40.inv()
                }
                7 -> {
                    _speed = nullableFloatAdapter.fromJson(reader)
                    _mask = _mask and 0x80.inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -241 is -1 with 0xF0 cleared, meaning all four optional keys were present. Example: if
        // only altitude is present, the mask is -1 and not 0x10 = -17. The else branch then runs,
        // and the three bits still set mark verticalAccuracy, bearing and speed to take their
        // defaults.
        return if (_mask == -241) {
            LocationDetails(
                longitude = _longitude ?: throw Util.missingProperty("longitude", "longitude", reader),
                latitude = _latitude ?: throw Util.missingProperty("latitude", "latitude", reader),
                horizontalAccuracy = _horizontalAccuracy ?: throw Util.missingProperty("horizontalAccuracy", "horizontalAccuracy", reader),
                time = _time ?: throw Util.missingProperty("time", "time", reader),
                altitude = _altitude,
                verticalAccuracy = _verticalAccuracy,
                bearing = _bearing,
                speed = _speed
            )
        } else {
            // The defaults constructor takes the eight parameters, then the mask and a marker
            // argument. The @Volatile cache lets other threads see a reference stored by one
            // thread, and a race only repeats the lookup.
            val localConstructor: Constructor<LocationDetails> = this.constructorRef
                    ?: LocationDetails::class.java.getDeclaredConstructor(Double::class.java, Double::class.java, Float::class.java, Instant::class.java, Double::class.javaObjectType, Float::class.javaObjectType, Float::class.javaObjectType, Float::class.javaObjectType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // Required fields are checked while the arguments are evaluated, so a missing required
            // key fails with missingProperty before the constructor runs. The trailing null fills
            // the marker parameter.
            localConstructor.newInstance(
                    _longitude ?: throw Util.missingProperty("longitude", "longitude", reader),
                    _latitude ?: throw Util.missingProperty("latitude", "latitude", reader),
                    _horizontalAccuracy ?: throw Util.missingProperty("horizontalAccuracy", "horizontalAccuracy", reader),
                    _time ?: throw Util.missingProperty("time", "time", reader),
                    _altitude,
                    _verticalAccuracy,
                    _bearing,
                    _speed,
                    _mask,
                    null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: LocationDetails?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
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
        // For a null optional value, the nullable adapters write null. With Moshi's serializeNulls
        // off, the writer then drops that key, so a stored null can read back as the parameter's
        // default.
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
