/*
 * Converts TimeOfDay to and from a JSON object with integer fields hour, minute and seconds, using
 * a Moshi int adapter for each value. While reading, mask0 records which fields appeared. If all
 * three did, the public constructor is called directly; otherwise the cached synthetic defaults
 * constructor supplies 0 for each absent field. Values pass through the TimeOfDay constructor
 * either way, so out-of-range numbers are reduced modulo 24 or 60. Writing emits the three fields
 * in a fixed order and throws on null.
 */
package au.com.melmeren.schedule.model.value

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TimeOfDayJsonAdapter(
  moshi: Moshi
) : JsonAdapter<TimeOfDay>() {
  private val options: JsonReader.Options = JsonReader.Options.of("hour", "minute", "seconds")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "hour")

  @Volatile
  private lateinit var constructorRef: Constructor<TimeOfDay>

  override fun fromJson(reader: JsonReader): TimeOfDay? {
    var hour: Int? = 0
    var minute: Int? = 0
    var seconds: Int? = 0
    // Bits 0, 1 and 2 stand for hour, minute and seconds, and each is cleared as its field is
    // read.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          hour = intAdapter.fromJson(reader)
          if (hour == null) {
            // A JSON null for hour is an error rather than a request for the default of 0.
            throw Util.unexpectedNull("hour", "hour", reader)
          }
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          minute = intAdapter.fromJson(reader)
          if (minute == null) {
            throw Util.unexpectedNull("minute", "minute", reader)
          }
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          seconds = intAdapter.fromJson(reader)
          if (seconds == null) {
            throw Util.unexpectedNull("seconds", "seconds", reader)
          }
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Unknown keys are skipped, name and value, so extra fields do not stop the read.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Equality with 0xfffffff8 means all three low bits were cleared; {"hour":7} leaves
    // 0xfffffffe, and the defaults path then gives 7:00:00.
    if (mask0 == 0xfffffff8.toInt()) {
      return TimeOfDay(
          hour = hour!!,
          minute = minute!!,
          seconds = seconds!!
      )
    } else {
      val localConstructor: Constructor<TimeOfDay>
      if (this::constructorRef.isInitialized) {
        localConstructor = this.constructorRef
      } else {
        // The parameters are the three ints, the mask and the marker type that the Kotlin defaults
        // constructor expects.
        localConstructor = TimeOfDay::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
            Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER)
        this.constructorRef = localConstructor
      }
      return localConstructor.newInstance(hour, minute, seconds, mask0, null)
    }
  }

  override fun toJson(writer: JsonWriter, day: TimeOfDay?) {
    if (day == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("hour")
    // The values written are the already reduced fields, so reading them back gives an equal
    // TimeOfDay.
    intAdapter.toJson(writer, day.hour)
    writer.name("minute")
    intAdapter.toJson(writer, day.minute)
    writer.name("seconds")
    intAdapter.toJson(writer, day.seconds)
    writer.endObject()
  }

  override fun toString(): String = buildString(31) {
    append("GeneratedJsonAdapter(").append("TimeOfDay").append(')')
  }
}
