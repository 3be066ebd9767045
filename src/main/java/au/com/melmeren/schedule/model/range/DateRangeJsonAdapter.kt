/*
 * Reads and writes DateRange as a JSON object whose "start" and "interval" values go through Moshi
 * adapters for Date and Double. Both keys are required because neither parameter has a default, so
 * no mask or reflective constructor is needed.
 */
package au.com.melmeren.schedule.model.range

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.util.Date

internal class DateRangeJsonAdapter(moshi: Moshi) : JsonAdapter<DateRange>() {

    private val options: JsonReader.Options = JsonReader.Options.of("start","interval")

    private val startAdapter: JsonAdapter<Date> = moshi.adapter(Date::class.java, emptySet(), "start")

    private val intervalAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java, emptySet(), "interval")

    override fun toString(): String = "GeneratedJsonAdapter(DateRange)"

    override fun fromJson(reader: JsonReader): DateRange {
        var start: Date? = null
        var interval: Double? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Unknown keys are skipped; if a key repeats, the later value overwrites the earlier
            // one.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> start = startAdapter.fromJson(reader) ?: throw Util.unexpectedNull("start", "start", reader)
                1 -> interval = intervalAdapter.fromJson(reader) ?: throw Util.unexpectedNull("interval", "interval", reader)
            }
        }
        reader.endObject()
        // A missing key throws from Util.missingProperty, while an explicit JSON null was already
        // rejected by Util.unexpectedNull inside the loop.
        return DateRange(
                start = start ?: throw Util.missingProperty("start", "start", reader),
                interval = interval ?: throw Util.missingProperty("interval", "interval", reader))
    }

    override fun toJson(writer: JsonWriter, value_: DateRange?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // The derived end is not written, because DateRange recomputes it from start and interval
        // when it is constructed.
        writer.beginObject()
        writer.name("start")
        startAdapter.toJson(writer, value_.start)
        writer.name("interval")
        intervalAdapter.toJson(writer, value_.interval)
        writer.endObject()
    }
}
