/*
 * Reads and writes CalendarDate as a JSON object with integer fields day, month and year, using a
 * Moshi int adapter for each value. While fromJson reads, it clears one bit of mask0 for each
 * field it finds. If all three fields were present, it builds the date with the ordinary
 * constructor. Otherwise it uses the synthetic defaults constructor, which fills absent fields
 * from their declared defaults; that reflective constructor is looked up once and cached in
 * constructorRef. toJson writes the three fields in a fixed order and rejects null.
 */
package au.com.melmeren.schedule.model.value

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CalendarDateJsonAdapter(
  moshi: Moshi
) : JsonAdapter<CalendarDate>() {
  /**
   * The index order here matches the when branches: 0 is day, 1 is month and 2 is year.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("day", "month", "year")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "day")

  @Volatile
  private lateinit var constructorRef: Constructor<CalendarDate>

  override fun fromJson(reader: JsonReader): CalendarDate? {
    var day: Int? = 0
    var month: Int? = 0
    var year: Int? = 0
    // All bits start set; bit 0 stands for day, bit 1 for month and bit 2 for year, and a bit
    // still set means that field was missing.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          day = intAdapter.fromJson(reader)
          if (day == null) {
            // An explicit JSON null raises a JsonDataException instead of falling back to the
            // default.
            throw Util.unexpectedNull("day", "day", reader)
          }
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          month = intAdapter.fromJson(reader)
          if (month == null) {
            throw Util.unexpectedNull("month", "month", reader)
          }
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          year = intAdapter.fromJson(reader)
          if (year == null) {
            throw Util.unexpectedNull("year", "year", reader)
          }
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffff8 is -1 with the low three bits cleared, meaning every field was read; JSON with
    // only day and year leaves 0xfffffffd, so the defaults path fills month with 2.
    if (mask0 == 0xfffffff8.toInt()) {
      return CalendarDate(
          day = day!!,
          month = month!!,
          year = year!!
      )
    } else {
      val localConstructor: Constructor<CalendarDate>
      if (this::constructorRef.isInitialized) {
        localConstructor = this.constructorRef
      } else {
        // The Kotlin defaults constructor takes the three values, the mask and a marker; each bit
        // still set makes it use the default for that argument.
        localConstructor = CalendarDate::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
            Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER)
        // Racing threads may each look the constructor up, but they get the same result, and
        // @Volatile makes the stored reference visible to other threads.
        this.constructorRef = localConstructor
      }
      // For missing fields the placeholder zeros passed here are ignored, because the mask tells
      // the constructor to use the defaults.
      return localConstructor.newInstance(day, month, year, mask0, null)
    }
  }

  override fun toJson(writer: JsonWriter, value_: CalendarDate?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("day")
    intAdapter.toJson(writer, value_.day)
    writer.name("month")
    intAdapter.toJson(writer, value_.month)
    writer.name("year")
    intAdapter.toJson(writer, value_.year)
    writer.endObject()
  }

  override fun toString(): String = buildString(34) {
    append("GeneratedJsonAdapter(").append("CalendarDate").append(')')
  }
}
