/*
 * Converts DeviceCredentials to and from JSON objects with the keys apiKey and platformName, using
 * one shared Moshi String adapter for both fields. fromJson matches each key by its index in the
 * options table, rejects explicit nulls and missing keys, and skips unknown keys. toJson writes
 * both fields in a fixed order.
 */
package au.com.melmeren.application.model.credentials

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class DeviceCredentialsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<DeviceCredentials>() {
    /**
     * The index order here must match the 0 and 1 branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("apiKey", "platformName")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "apiKey")

    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("DeviceCredentials").append(')')
    }

    override fun fromJson(reader: JsonReader): DeviceCredentials {
        var apiKey: String? = null
        var platformName: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null throws at once; a duplicate key keeps the last value read.
                    apiKey = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("apiKey", "apiKey", reader)
                }
                1 -> {
                    platformName = stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("platformName", "platformName", reader)
                }
            }
        }
        reader.endObject()
        // Keys absent from the object throw missingProperty here, only after the whole object has
        // been read.
        return DeviceCredentials(
                apiKey = apiKey ?: throw Util.missingProperty("apiKey", "apiKey", reader),
                platformName = platformName ?: throw Util.missingProperty("platformName", "platformName", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: DeviceCredentials?) {
        // Null is refused; callers that need null output must use nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("apiKey")
        stringAdapter.toJson(writer, value.apiKey)
        writer.name("platformName")
        stringAdapter.toJson(writer, value.platformName)
        writer.endObject()
    }
}
