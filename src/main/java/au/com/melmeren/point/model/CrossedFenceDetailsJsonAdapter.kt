/*
 * Reads and writes CrossedFenceDetails as a JSON object with the keys location and crossTime, and
 * hands each value to the Moshi adapter for its type. fromJson reads the keys in any order and
 * skips unknown ones. It builds the object only after the closing brace, so a null or missing
 * field fails with an error naming that field. toJson writes the two keys in a fixed order and
 * rejects a null value unless the adapter is wrapped with nullSafe.
 */
package au.com.melmeren.point.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import org.threeten.bp.Instant

/**
 * JSON Adapter class using Moshi for serializing and deserializing [CrossedFenceDetails].
 */
internal class CrossedFenceDetailsJsonAdapter(moshi: Moshi) : JsonAdapter<CrossedFenceDetails>() {

    /**
     * A key's position here is the index that selectName returns: 0 is location and 1 is
     * crossTime.
     */
    private val options = JsonReader.Options.of("location", "crossTime")
    private val locationDetailsAdapter = moshi.adapter<LocationDetails>(LocationDetails::class.java, emptySet(), "location")
    private val instantAdapter = moshi.adapter<Instant>(Instant::class.java, emptySet(), "crossTime")

    override fun toString(): String = buildString(41) {
        append("GeneratedJsonAdapter(").append("CrossedFenceDetails").append(')')
    }

    override fun fromJson(reader: JsonReader): CrossedFenceDetails {
        var _location: LocationDetails? = null
        var _crossTime: Instant? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // If a key repeats, each later value overwrites the earlier one, so the last value
            // wins.
            when (reader.selectName(options)) {
                0 -> _location = locationDetailsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("location", "location", reader)
                1 -> _crossTime = instantAdapter.fromJson(reader) ?: throw Util.unexpectedNull("crossTime", "crossTime", reader)
                -1 -> {
                    // selectName returns -1 for an unknown key without consuming it, so both the
                    // name and its value must be skipped to keep the reader in step.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Absence can only be checked here, after the whole object has been read, because the keys
        // may arrive in any order.
        return CrossedFenceDetails(
            _location ?: throw Util.missingProperty("location", "location", reader),
            _crossTime ?: throw Util.missingProperty("crossTime", "crossTime", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: CrossedFenceDetails?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("location")
        locationDetailsAdapter.toJson(writer, value_.location)
        writer.name("crossTime")
        instantAdapter.toJson(writer, value_.crossTime)
        writer.endObject()
    }
}
