/*
 * Converts ClientData to and from a JSON object with Moshi. fromJson walks the object's names and
 * matches each against the options table to pick a delegate adapter. It keeps each value in a
 * nullable local, then builds ClientData once the object closes, failing on any required property
 * that never appeared. toJson writes all seven names in declaration order through the same
 * delegates. The three delegate adapters are fetched from the Moshi instance once, at
 * construction, and reused for every call.
 */
package au.com.melmeren.application.model.point

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class ClientDataJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ClientData>() {
    /**
     * Name order here fixes the indices selectName returns (installationRef is 0, speed is 6) and
     * must match the when branches in fromJson, or values land in the wrong properties.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("installationRef",
            "locationMethod", "batteryStatus", "backLightStatus", "deviceType", "osVersion", "speed")

    /**
     * Serves all five non-null String properties.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "installationRef")

    /**
     * Used only for backLightStatus, the single property allowed to be null.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "backLightStatus")

    /**
     * Float::class.javaPrimitiveType asks Moshi for the primitive float adapter, used for speed.
     */
    private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.javaPrimitiveType,
            emptySet(), "speed")

    /**
     * Capacity 32 is the exact result length: 21 characters for the prefix, 10 for ClientData and
     * 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(32) {
        append("GeneratedJsonAdapter(").append("ClientData").append(')')
    }

    override fun fromJson(reader: JsonReader): ClientData {
        reader.beginObject()
        // Locals start null, so a null after the loop means the name never appeared; a repeated
        // name simply overwrites the earlier value.
        var installationRef: String? = null
        var locationMethod: String? = null
        var batteryStatus: String? = null
        var backLightStatus: String? = null
        var deviceType: String? = null
        var osVersion: String? = null
        var speed: Float? = null
        while (reader.hasNext()) {
            // selectName returns the index of a matching option name, or -1 for any other name,
            // and leaves the reader at that name's value.
            when (reader.selectName(options)) {
                // A present but null value is rejected at once via Util.unexpectedNull, separately
                // from the missing-property check after the loop.
                0 -> installationRef = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("installationRef", "installationRef", reader)
                1 -> locationMethod = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("locationMethod", "locationMethod", reader)
                2 -> batteryStatus = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("batteryStatus", "batteryStatus", reader)
                // There is no null check here, so a JSON null and an absent name both end up as a
                // null backLightStatus.
                3 -> backLightStatus = nullableStringAdapter.fromJson(reader)
                4 -> deviceType = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("deviceType", "deviceType", reader)
                5 -> osVersion = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("osVersion", "osVersion", reader)
                6 -> speed = floatAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("speed", "speed", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Unknown names are dropped together with their whole value, so extra fields
                    // in the input are tolerated.
                    reader.skipValue()
                }
            }
        }
        // Consumes the closing brace, leaving the reader just past this object for any enclosing
        // adapter.
        reader.endObject()
        // Any required property still null here was absent from the input and throws via
        // Util.missingProperty. For example, an object without speed fails even when every string
        // is present.
        return ClientData(
                installationRef = installationRef ?: throw
                        Util.missingProperty("installationRef", "installationRef", reader),
                locationMethod = locationMethod ?: throw
                        Util.missingProperty("locationMethod", "locationMethod", reader),
                batteryStatus = batteryStatus ?: throw
                        Util.missingProperty("batteryStatus", "batteryStatus", reader),
                backLightStatus = backLightStatus,
                deviceType = deviceType ?: throw Util.missingProperty("deviceType", "deviceType",
                        reader),
                osVersion = osVersion ?: throw Util.missingProperty("osVersion", "osVersion",
                        reader),
                speed = speed ?: throw Util.missingProperty("speed", "speed", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: ClientData?) {
        // This adapter refuses a null ClientData; callers must wrap it with nullSafe() to write
        // null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("installationRef")
        stringAdapter.toJson(writer, value_.installationRef)
        writer.name("locationMethod")
        stringAdapter.toJson(writer, value_.locationMethod)
        writer.name("batteryStatus")
        stringAdapter.toJson(writer, value_.batteryStatus)
        writer.name("backLightStatus")
        // A null backLightStatus is written as a JSON null; whether its name is kept depends on
        // the writer's serializeNulls setting.
        nullableStringAdapter.toJson(writer, value_.backLightStatus)
        writer.name("deviceType")
        stringAdapter.toJson(writer, value_.deviceType)
        writer.name("osVersion")
        stringAdapter.toJson(writer, value_.osVersion)
        writer.name("speed")
        floatAdapter.toJson(writer, value_.speed)
        writer.endObject()
    }
}
