/*
 * Converts DeviceInfo to and from a JSON object with the keys os, osVersion and deviceType.
 * Reading stores values in locals and records which keys appeared in a bit mask. It then builds
 * the object with the plain constructor, or with the constructor that applies Kotlin defaults when
 * keys are missing. Writing always emits all three keys.
 */
package au.com.melmeren.point.net.engine.event

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class DeviceInfoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<DeviceInfo>() {
    private val options: JsonReader.Options = JsonReader.Options.of("os", "osVersion",
        "deviceType")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "os")

    @Volatile
    private var constructorRef: Constructor<DeviceInfo>? = null

    override fun fromJson(reader: JsonReader): DeviceInfo {
        var os: String? = null
        var osVersion: String? = null
        var deviceType: String? = null
        // Starts with every bit set, and each key read clears its own bit (os 1, osVersion 2,
        // deviceType 4). A bit still set later tells the constructor to use that field's default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A key that is present with a JSON null is rejected here rather than falling
                    // back to the default.
                    os = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("os",
                        "os", reader)
                    mask0 = mask0 and (1.inv())
                }
                1 -> {
                    osVersion = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("osVersion",
                        "osVersion", reader)
                    mask0 = mask0 and (2.inv())
                }
                2 -> {
                    deviceType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("deviceType",
                        "deviceType", reader)
                    mask0 = mask0 and (4.inv())
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // When all three low bits are cleared, the mask is 0xfffffff8, so every field was read and
        // the non-null assertions hold.
        return if (mask0 == 0xfffffff8.toInt()) {
            DeviceInfo(
                os = os!!,
                osVersion = osVersion!!,
                deviceType = deviceType!!
            )
        } else {
            // With only os present, mask0 is -2, so bits 2 and 4 stay set and osVersion and
            // deviceType take their defaults. The reflective lookup is cached, and threads that
            // race here just store the same constructor.
            val localConstructor: Constructor<DeviceInfo> = this.constructorRef ?:
            DeviceInfo::class.java.getDeclaredConstructor(String::class.java, String::class.java,
                String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                .also { this.constructorRef = it }
            localConstructor.newInstance(
                os,
                osVersion,
                deviceType,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: DeviceInfo?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("os")
        stringAdapter.toJson(writer, value_.os)
        writer.name("osVersion")
        stringAdapter.toJson(writer, value_.osVersion)
        writer.name("deviceType")
        stringAdapter.toJson(writer, value_.deviceType)
        writer.endObject()
    }

    override fun toString(): String = StringBuilder(32).append("GeneratedJsonAdapter(").append("DeviceInfo").append(')').toString()
}
