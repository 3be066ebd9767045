/*
 * Converts HeartBeatConfig to and from a JSON object holding one heartbeatInterval field, reading
 * and writing the value through Moshi's Int adapter. While reading, a bit mask records which
 * fields were present. If the field was present, the primary constructor is called directly. If it
 * was absent, a reflective constructor receives the mask so that the class applies its own
 * default.
 */
package au.com.melmeren.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class HeartBeatConfigJsonAdapter(moshi: Moshi) : JsonAdapter<HeartBeatConfig>() {
    private val options: JsonReader.Options = JsonReader.Options.of("heartbeatInterval")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.javaPrimitiveType,
      emptySet(), "heartbeatInterval")

    @Volatile
    private var constructorRef: Constructor<HeartBeatConfig>? = null

    override fun fromJson(reader: JsonReader): HeartBeatConfig {
        var heartbeatInterval: Int? = 0
        reader.beginObject()
        // All bits start set, and a set bit means that parameter was absent and should take its
        // default.
        var mask0 = 0.inv()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null is rejected with an exception instead of falling back to the
                    // default.
                    heartbeatInterval = intAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("heartbeatInterval",
                      "heartbeatInterval", reader)

                    mask0 = mask0 and 1.inv()
                }
            }
        }
        reader.endObject()
        if (mask0 == (0.inv() and 1.inv())) {
            return HeartBeatConfig(heartbeatInterval!!)
        } else {
            // The constructor lookup is cached in the volatile field, so reflection runs only
            // until the first lookup is stored.
            val localConstructor: Constructor<HeartBeatConfig> = this.constructorRef ?:
                HeartBeatConfig::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                    .also { this.constructorRef = it }
            // The placeholder 0 passed for heartbeatInterval is ignored because its mask bit is
            // still set.
            return localConstructor.newInstance(heartbeatInterval, mask0,
              null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: HeartBeatConfig?) {
        // This adapter cannot write null itself, so null must be handled by a nullSafe wrapper.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable" +
                " values.")
        }
        writer.beginObject()
        writer.name("heartbeatInterval")
        intAdapter.toJson(writer, value_.heartbeatInterval)
        writer.endObject()
    }

    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("HeartBeatConfig").append(')')
    }
}
