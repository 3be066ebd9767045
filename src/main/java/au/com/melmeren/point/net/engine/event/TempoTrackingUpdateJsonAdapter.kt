/*
 * Converts TempoTrackingUpdate to and from a four-field JSON object, reading the names in any
 * order and skipping unknown ones. Every field is optional: a missing name leaves that field null,
 * and the object is built directly with no required-field checks and no default mask.
 */
package au.com.melmeren.point.net.engine.event

import au.com.melmeren.ruleEngine.model.rule.Destination
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class TempoTrackingUpdateJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TempoTrackingUpdate>() {
    private val options: JsonReader.Options = JsonReader.Options.of("triggerChainId", "eta",
            "etaDirection", "destination")

    /**
     * Shared by triggerChainId and etaDirection.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "triggerChainId")

    /**
     * Requests the boxed Integer type rather than the primitive int, so the adapter's type can
     * carry the null that eta allows.
     */
    private val integerAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
            emptySet(), "eta")

    private val destinationAdapter: JsonAdapter<Destination?> =
            moshi.adapter(Destination::class.java, emptySet(), "destination")

    override fun fromJson(reader: JsonReader): TempoTrackingUpdate {
        reader.beginObject()
        var triggerChainId: String? = null
        var eta: Int? = null
        var etaDirection: String? = null
        var destination: Destination? = null
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // Each value is stored exactly as its adapter returns it, with no null check, and
                // a repeated name overwrites the earlier value.
                0 -> triggerChainId = stringAdapter.fromJson(reader)
                1 -> eta = integerAdapter.fromJson(reader)
                2 -> etaDirection = stringAdapter.fromJson(reader)
                3 -> destination = destinationAdapter.fromJson(reader)
                else -> {}
            }
        }
        reader.endObject()
        return TempoTrackingUpdate(triggerChainId, eta, etaDirection, destination)
    }

    override fun toJson(writer: JsonWriter, value_: TempoTrackingUpdate?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All four names are written even when a value is null; whether a null entry appears in
        // the output depends on the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("triggerChainId")
        stringAdapter.toJson(writer, value_.triggerChainId)
        writer.name("eta")
        integerAdapter.toJson(writer, value_.eta)
        writer.name("etaDirection")
        stringAdapter.toJson(writer, value_.etaDirection)
        writer.name("destination")
        destinationAdapter.toJson(writer, value_.destination)
        writer.endObject()
    }

    override fun toString(): String {
        // Capacity 41 is the exact result length: 21 characters for "GeneratedJsonAdapter(", 19
        // for the class name and 1 for the closing parenthesis.
        val builder: StringBuilder = StringBuilder(41)
        builder.append("GeneratedJsonAdapter(").append("TempoTrackingUpdate").append(')')
        return builder.toString()
    }
}
