/*
 * Converts TempoConfig to and from a JSON object with two Int fields, using one shared Int
 * adapter. fromJson clears mask bit 0 or bit 1 as each field is read. When both fields were seen,
 * it calls the constructor directly. Otherwise it passes the mask to the cached Kotlin defaults
 * constructor, so missing fields get 1800 and 60.
 */
package au.com.melmeren.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TempoConfigJsonAdapter(moshi: Moshi) : JsonAdapter<TempoConfig>() {
  private val options: JsonReader.Options = JsonReader.Options.of("tempoTimeoutPeriod",
      "tempoUpdateInterval")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "tempoTimeoutPeriod")

  @Volatile
  private var constructorRef: Constructor<TempoConfig>? = null

  override fun fromJson(reader: JsonReader): TempoConfig {
    var tempoTimeoutPeriod: Int? = 0
    var tempoUpdateInterval: Int? = 0
    // For example, {"tempoTimeoutPeriod": 900} clears only bit 0 and leaves 0xfffffffe. That
    // differs from 0xfffffffc, so the defaults constructor receives bit 1 set and returns
    // TempoConfig(900, 60).
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // A JSON null for either field throws instead of taking the default; a repeated key
          // overwrites the earlier value.
          tempoTimeoutPeriod = this.intAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("tempoTimeoutPeriod", "tempoTimeoutPeriod", reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          tempoUpdateInterval = this.intAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("tempoUpdateInterval", "tempoUpdateInterval", reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
      }
    }
    reader.endObject()
    if (mask0 == 0xfffffffc.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return TempoConfig(
          tempoTimeoutPeriod = tempoTimeoutPeriod!!,
          tempoUpdateInterval = tempoUpdateInterval!!
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor (following Moshi's default handling)
      val localConstructor: Constructor<TempoConfig> = this.constructorRef ?:
          TempoConfig::class.java.getDeclaredConstructor(Integer.TYPE, Integer.TYPE, Integer.TYPE,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // The arguments are the two fields, then the mask as the third Int, then null for the
      // marker; the 0 placeholders are ignored wherever the matching bit is set.
      return localConstructor.newInstance(
          tempoTimeoutPeriod,
          tempoUpdateInterval,
          mask0,
          /* DefaultConstructorMarker */ null
      )
    }
  }

  /**
   * Always writes both fields, even when they equal the defaults; a null value throws unless the
   * adapter is wrapped with nullSafe.
   */
  override fun toJson(writer: JsonWriter, value: TempoConfig?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("tempoTimeoutPeriod")
    this.intAdapter.toJson(writer, value.tempoTimeoutPeriod)
    writer.name("tempoUpdateInterval")
    this.intAdapter.toJson(writer, value.tempoUpdateInterval)
    writer.endObject()
  }

  /**
   * The capacity of 33 is 21 + 11 + 1 characters, which is the exact output length.
   */
  override fun toString(): String {
    return buildString(33) {
      append("GeneratedJsonAdapter(").append("TempoConfig").append(')') }
  }
}
