/*
 * Moshi adapter that turns a JSON object with three required string fields into a
 * GlobalConfigResponse and back. fromJson walks the object once, matches names against a fixed
 * option list and collects each value, then builds the response only after the object closes.
 * toJson writes the same three names in a fixed order. One string adapter serves all three fields.
 */
package au.com.melmeren.point.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class GlobalConfigResponseJsonAdapter(moshi: Moshi) : JsonAdapter<GlobalConfigResponse>() {

    /**
     * The order here sets the indexes 0, 1 and 2 that the when branches in fromJson rely on.
     */
    private val jsonOptions =
            JsonReader.Options.of("pointApiUrl", "notificationUrl", "sdkConfigUrl")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "pointApiUrl")

    override fun fromJson(reader: JsonReader): GlobalConfigResponse {
        var pointApiUrl: String? = null
        var notificationUrl: String? = null
        var sdkConfigUrl: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns -1 for any other name, and that name is skipped along with its
            // value, so extra fields are ignored. A repeated name simply overwrites the earlier
            // value.
            when (reader.selectName(jsonOptions)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null throws here at once, while an absent key is only
                    // caught after endObject.
                    pointApiUrl = stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("pointApiUrl", "pointApiUrl", reader)
                }
                1 -> {
                    notificationUrl = stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                    "notificationUrl",
                                    "notificationUrl",
                                    reader
                            )
                }
                2 -> {
                    sdkConfigUrl = stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("sdkConfigUrl", "sdkConfigUrl", reader)
                }
            }
        }
        reader.endObject()

        // Any of the three keys never seen throws missingProperty, so a returned response always
        // has all three URLs.
        return GlobalConfigResponse(
                pointApiUrl = pointApiUrl
                        ?: throw Util.missingProperty("pointApiUrl", "pointApiUrl", reader),
                notificationUrl = notificationUrl
                        ?: throw Util.missingProperty("notificationUrl", "notificationUrl", reader),
                sdkConfigUrl = sdkConfigUrl
                        ?: throw Util.missingProperty("sdkConfigUrl", "sdkConfigUrl", reader)
        )
    }

    override fun toJson(writer: JsonWriter, globalConfigResponse: GlobalConfigResponse?) {
        // Null is rejected rather than written as JSON null.
        if (globalConfigResponse == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("pointApiUrl")
        stringAdapter.toJson(writer, globalConfigResponse.pointApiUrl)
        writer.name("notificationUrl")
        stringAdapter.toJson(writer, globalConfigResponse.notificationUrl)
        writer.name("sdkConfigUrl")
        stringAdapter.toJson(writer, globalConfigResponse.sdkConfigUrl)
        writer.endObject()
    }

    override fun toString(): String {
        return buildString(42) {
            append("GeneratedJsonAdapter(").append("GlobalConfigResponse").append(')')
        }
    }
}
