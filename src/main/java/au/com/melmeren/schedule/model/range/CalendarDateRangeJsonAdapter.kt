/*
 * Converts CalendarDateRange to and from a JSON object with "start" and "interval" keys, passing
 * each value to an adapter taken from the Moshi instance. While reading, a bit mask records
 * whether the optional interval appeared. The range is then built either directly or through
 * Kotlin's default-argument constructor, so an absent interval falls back to the class default.
 * Writing always emits both keys.
 */
package au.com.melmeren.schedule.model.range

import au.com.melmeren.schedule.model.value.CalendarDate

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

internal class CalendarDateRangeJsonAdapter(moshi: Moshi) : JsonAdapter<CalendarDateRange>() {

    /**
     * selectName returns 0 for start, 1 for interval and -1 for any other key, which is skipped.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("start","interval")

    private val startAdapter: JsonAdapter<CalendarDate> = moshi.adapter(CalendarDate::class.java, emptySet(), "start")

    private val intervalAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "interval")

    @Volatile
    private var constructorRef: Constructor<CalendarDateRange>? = null

    override fun toString(): String = "GeneratedJsonAdapter(CalendarDateRange)"

    override fun fromJson(reader: JsonReader): CalendarDateRange {
        // All bits set means every defaultable parameter still takes its default; bit 1 (value 2)
        // stands for interval, the second constructor parameter.
        var mask1 = -1
        var start: CalendarDate? = null
        var interval: Int? = 0
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> start = startAdapter.fromJson(reader) ?: throw Util.unexpectedNull("start", "start", reader)
                1 -> {
                    interval = intervalAdapter.fromJson(reader) ?: throw Util.unexpectedNull("interval", "interval", reader)
                    // Clearing bit 1 turns -1 into -3 (0xfffffffd), telling the constructor that
                    // interval was supplied.
                    mask1 = mask1 and 0xfffffffd.toInt()
                }
            }
        }
        reader.endObject()
        // For example, {"start":...} alone leaves mask1 at -1, so the else branch calls
        // newInstance(start, 0, -1, null); the constructor ignores the placeholder 0 and uses the
        // default interval of 1.
        if (mask1 == 0xfffffffd.toInt()) {
            return CalendarDateRange(
                    start = start ?: throw Util.missingProperty("start", "start", reader),
                    interval = interval!!)
        } else {
            // Some fields were absent, so use the synthetic constructor that applies the defaults
            val localConstructor: Constructor<CalendarDateRange> = this.constructorRef ?:
            CalendarDateRange::class.java.getDeclaredConstructor(CalendarDate::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it
            }
            return localConstructor.newInstance(
                    start ?: throw Util.missingProperty("start", "start", reader),
                    interval,
                    mask1,
                    null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: CalendarDateRange?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("start")
        startAdapter.toJson(writer, value_.start)
        writer.name("interval")
        intervalAdapter.toJson(writer, value_.interval)
        writer.endObject()
    }
}
