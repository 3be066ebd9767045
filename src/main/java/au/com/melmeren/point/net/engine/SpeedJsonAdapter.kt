/*
 * Moshi adapter that converts Speed to and from a JSON object with "magnitude" and "accuracy".
 * fromJson tracks which of the two names were read in a bit mask. When both were read, it calls
 * the normal constructor. Otherwise it calls the synthetic defaults constructor, passing that
 * mask.
 */
package au.com.melmeren.point.net.engine

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * ADAPTER GENERATED FOR MOSHI
 *
 * @suppress
 */
internal class SpeedJsonAdapter(moshi: Moshi) : JsonAdapter<Speed>() {
    /**
     * The order of these names sets the indexes that selectName returns: 0 for magnitude and 1 for
     * accuracy.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("magnitude", "accuracy")

    private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.java,
            emptySet(), "magnitude")

    /**
     * Caches the reflective constructor lookup. A race between threads only repeats the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<Speed>? = null

    override fun fromJson(reader: JsonReader): Speed {
        var magnitude = 0f
        var accuracy = 0f
        // Each read property clears its bit; bits still set mark properties left at their default
        var mask = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    magnitude = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("magnitude",
                            "magnitude", reader)
                    // For example, reading both names gives -1 and ~1 and ~2, which is -4.
                    mask = mask and 1.inv()
                }
                1 -> {
                    accuracy = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("accuracy",
                            "accuracy", reader)
                    mask = mask and 2.inv()
                }
                else -> {
                    // Unknown names and their values are skipped rather than rejected.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        if (mask == -4) {
            return Speed(
                    magnitude = magnitude,
                    accuracy = accuracy)
        }
        // Missing properties go through the synthetic constructor that applies the defaults
        val constructor = constructorRef ?: Speed::class.java.getDeclaredConstructor(
                Float::class.javaPrimitiveType, Float::class.javaPrimitiveType,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
        // If only magnitude was read, the mask is -2. The still-set bit 1 makes the constructor
        // use the default 0 for accuracy.
        return constructor.newInstance(magnitude, accuracy, mask, null)
    }

    override fun toJson(writer: JsonWriter, value_: Speed?) {
        if (value_ == null) {
            // A null Speed cannot be written unless the adapter is wrapped with nullSafe().
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("magnitude")
        floatAdapter.toJson(writer, value_.magnitude)
        writer.name("accuracy")
        floatAdapter.toJson(writer, value_.accuracy)
        writer.endObject()
    }

    override fun toString(): String = buildString(27) {
        append("GeneratedJsonAdapter(").append("Speed").append(')')
    }
}
