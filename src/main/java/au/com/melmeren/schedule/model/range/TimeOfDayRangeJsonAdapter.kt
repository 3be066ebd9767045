/*
 * Converts TimeOfDayRange to and from a JSON object with "start" and "interval" keys, using Moshi
 * adapters for TimeOfDay and Double. While reading, a bit mask records whether the optional
 * interval appeared. When it did not, the default-argument constructor, found by reflection and
 * cached, applies the class default of 0.0. Writing always emits both keys.
 */
package au.com.melmeren.schedule.model.range

import au.com.melmeren.schedule.model.value.TimeOfDay

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

internal class TimeOfDayRangeJsonAdapter(moshi: Moshi) : JsonAdapter<TimeOfDayRange>() {

    private val options: JsonReader.Options = JsonReader.Options.of("start","interval")

    private val startAdapter: JsonAdapter<TimeOfDay> = moshi.adapter(TimeOfDay::class.java, emptySet(), "start")

    private val intervalAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java, emptySet(), "interval")

    @Volatile
    private var constructorRef: Constructor<TimeOfDayRange>? = null

    override fun toString(): String = "GeneratedJsonAdapter(TimeOfDayRange)"

    override fun fromJson(reader: JsonReader): TimeOfDayRange {
        var mask1 = -1
        var start: TimeOfDay? = null
        // The value 0.0 here is only a placeholder so that something can be passed when the key is
        // absent; the mask decides whether the constructor uses it.
        var interval: Double? = 0.0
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
                    // Clears bit 1 (value 2), the bit for interval as the second constructor
                    // parameter, so -1 becomes -3.
                    mask1 = mask1 and 0xfffffffd.toInt()
                }
            }
        }
        reader.endObject()
        // For example, {"start":...} with no interval keeps mask1 at -1 and takes the else branch,
        // where the set bit makes the constructor replace the placeholder with the default 0.0.
        if (mask1 == 0xfffffffd.toInt()) {
            return TimeOfDayRange(
                    start = start ?: throw Util.missingProperty("start", "start", reader),
                    interval = interval!!)
        } else {
            // Some fields were absent, so use the synthetic constructor that applies the defaults
            val localConstructor: Constructor<TimeOfDayRange> = this.constructorRef ?:
            TimeOfDayRange::class.java.getDeclaredConstructor(TimeOfDay::class.java, Double::class.javaPrimitiveType,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                .also {
                this.constructorRef = it
            }
            return localConstructor.newInstance(
                    start ?: throw Util.missingProperty("start", "start", reader),
                    interval,
                    mask1,
                    null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: TimeOfDayRange?) {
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
