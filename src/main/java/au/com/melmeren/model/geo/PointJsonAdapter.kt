/*
 * Converts a Point to and from a JSON object with "latitude" and "longitude" number fields,
 * reading both through one shared Double adapter. fromJson records in a bit mask which fields
 * appeared. When both appear it calls the Point constructor directly; otherwise it calls Point's
 * default-argument constructor by reflection, so Point's own defaults fill the gaps. That
 * constructor is looked up once and cached in constructorRef. toJson always writes both fields and
 * rejects a null Point.
 */
package au.com.melmeren.model.geo

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PointJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Point>() {
    /**
     * The order matters: selectName returns 0 for latitude and 1 for longitude, matching the when
     * branches below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("latitude", "longitude")

    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java, emptySet(),
        "latitude")

    override fun toString(): String = buildString(27) {
        append("GeneratedJsonAdapter(").append("Point").append(')')
    }

    override fun fromJson(reader: JsonReader): Point {
        var latitude: kotlin.Double? = 0.0
        // Bit 0 tracks latitude and bit 1 tracks longitude; a set bit means the field is still
        // absent and a cleared bit means it was read.
        var mask0 = -1
        var longitude: kotlin.Double? = 0.0
        reader.beginObject()
        while (reader.hasNext()) {
            // A JSON null for either field throws through unexpectedNull instead of being stored.
            when (reader.selectName(this.options)) {
                0 -> {
                    // latitude
                    latitude = this.doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "latitude", "latitude", reader)
                    mask0 = mask0 and (0xfffffffe.toInt())
                }
                1 -> {
                    // longitude
                    longitude = this.doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "longitude", "longitude", reader)
                    mask0 = mask0 and (0xfffffffd.toInt())
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Both bits cleared gives 0xfffffffc, as for {"latitude":1.0,"longitude":2.0}, so both
        // variables hold non-null values read from the JSON.
        if (mask0 == 0xfffffffc.toInt()) {
            return Point( 
                latitude = latitude!!,
                longitude = longitude!!
            )
        } else {
            // For {"latitude":1.0} the mask is 0xfffffffd, so longitude's bit stays set and the
            // constructor uses longitude's default instead of the 0.0 held here.
            val localConstructor: Constructor<Point> = this.constructorRef ?:
                Point::class.java.getDeclaredConstructor(kotlin.Double::class.java, kotlin.Double::class.java,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                    this.constructorRef = it
                }
            return localConstructor.newInstance(
                latitude,
                longitude,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: Point?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("latitude")
        this.doubleAdapter.toJson(writer, value.latitude)
        writer.name("longitude")
        this.doubleAdapter.toJson(writer, value.longitude)
        writer.endObject()
    }

    /**
     * Volatile makes a stored constructor visible across threads; concurrent first calls may each
     * do the lookup and store an equivalent constructor.
     */
    @Volatile
    private var constructorRef: Constructor<Point>? = null
}
