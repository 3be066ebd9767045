/*
 * Reads and writes DeviceInfo as a JSON object with string fields os, osVersion and deviceType.
 * Reading records in a bit mask which fields appeared; with all three the primary constructor
 * runs, otherwise a cached reflective constructor takes DeviceInfo's defaults for the rest.
 */
package au.com.melmeren.point.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * JSON adapter for [DeviceInfo]
 */
internal class DeviceInfoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<DeviceInfo>() {

    /**
     * Looked up once and cached; two threads may both look it up, each storing the same
     * constructor.
     */
    @Volatile
    private var constructorRef: Constructor<DeviceInfo>? = null

    private val options = JsonReader.Options.of("os","osVersion","deviceType")
    private val stringAdapter = moshi.adapter<String>(String::class.java, setOf(), "os")

    override fun fromJson(reader: JsonReader): DeviceInfo? {
        reader.beginObject()
        var os: String? = null
        var osVersion: String? = null
        var deviceType: String? = null
        // Starts with every bit set; reading os, osVersion or deviceType clears bit 0, 1 or 2, and
        // a bit still set tells the default-arguments constructor to use that parameter's default.
        var mask0 = -1
        loop@while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                // An explicit JSON null throws instead of falling back to the default.
                os = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("os", "os", reader)
                mask0 = mask0 and 0x00000001.inv()
                }

                1 -> {
                osVersion = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("osVersion", "osVersion",
                            reader)
                mask0 = mask0 and 0x00000002.inv()
                }

                2 -> {
                deviceType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("deviceType", "deviceType",
                            reader)
                mask0 = mask0 and 0x00000004.inv()
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // All three low bits cleared means every field was read. With only "os" present, mask0 is
        // 0xfffffffe, so osVersion and deviceType come from their defaults.
        return if (mask0 == 0xfffffff8.toInt()) {
            DeviceInfo(
                os = os as String,
                osVersion = osVersion as String,
                deviceType = deviceType as String
            )
        } else {
            // Kotlin's synthetic default-arguments constructor: the three values, the mask, then a
            // marker passed as null.
            val localConstructor: Constructor<DeviceInfo> = this.constructorRef ?:
                    DeviceInfo::class.java.getDeclaredConstructor(String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                    this.constructorRef = it }
            localConstructor.newInstance(

                os, osVersion, deviceType,
                    mask0,
                    null)
        }
    }

    /**
     * Writes all three fields, and throws on a null value.
     */
    override fun toJson(writer: JsonWriter, value: DeviceInfo?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("os")
        stringAdapter.toJson(writer, value.os)
        writer.name("osVersion")
        stringAdapter.toJson(writer, value.osVersion)
        writer.name("deviceType")
        stringAdapter.toJson(writer, value.deviceType)
        writer.endObject()
    }

    override fun toString(): String = buildString(32) {
        append("GeneratedJsonAdapter(").append("DeviceInfo").append(')') }
}
