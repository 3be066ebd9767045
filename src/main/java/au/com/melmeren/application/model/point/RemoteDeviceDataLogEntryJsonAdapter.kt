/*
 * Converts RemoteDeviceDataLogEntry objects to and from JSON objects with fourteen named fields,
 * using Moshi adapters for Date, String and Location values. fromJson matches each key against a
 * fixed options list and keeps the values in local nullables. It also records in a bit mask which
 * of six defaulted fields were read. When all six were read it calls the constructor directly;
 * otherwise it passes the mask to Kotlin's default-filling constructor, found by reflection and
 * cached. toJson writes all fourteen fields in the same order as the options list.
 */
package au.com.melmeren.application.model.point

import au.com.melmeren.model.geo.Location
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.util.Date

/** Hard coded json adapter for [RemoteDeviceDataLogEntry]. */
class RemoteDeviceDataLogEntryJsonAdapter(moshi: Moshi) : JsonAdapter<RemoteDeviceDataLogEntry>() {

    /**
     * Looked up on first need and reused across fromJson calls. It is volatile so a constructor
     * stored by one thread is seen by others; concurrent first calls each look it up and store an
     * equivalent one.
     */
    @Volatile
    private var constructorRef: Constructor<RemoteDeviceDataLogEntry>? = null

    /**
     * selectName returns the index of a key in this list, so the when branches in fromJson depend
     * on this exact order. A new field needs a branch with the next index.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "timeStamp", "osVersion", "sdkVersion", "geoLocation", "apiKey", "installationRef",
        "batteryStatus", "backLightStatus", "platform", "speed", "deviceType", "lastUpdateTime",
        "exceptionTraceLog", "state"
    )

    /**
     * Shared by timeStamp and lastUpdateTime; the same instance reads and writes both Date fields.
     */
    private val dateAdapter: JsonAdapter<Date> = moshi.adapter(Date::class.java, emptySet(), "timeStamp")

    /**
     * One String adapter serves all eleven string fields, both when reading and when writing.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "osVersion")

    private val locationAdapter: JsonAdapter<Location> =
        moshi.adapter(Location::class.java, emptySet(), "geoLocation")

    /**
     * Capacity 46 is the exact length of the result: 21 characters for the prefix, 24 for the
     * class name and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(46) {
        append("GeneratedJsonAdapter(").append("RemoteDeviceDataLogEntry").append(')')
    }

    /**
     * Keys not in options are skipped, and a JSON null for any known key throws at once via
     * unexpectedNull. A missing key without a default throws missingProperty only when the entry
     * is built, after the whole object is read. A repeated key overwrites the earlier value.
     */
    override fun fromJson(reader: JsonReader): RemoteDeviceDataLogEntry {
        reader.beginObject()
        // Each cleared bit marks a parameter with a default value that was read from the JSON.
        var mask0 = -1
        var timeStamp: Date? = null
        var osVersion: String? = null
        var sdkVersion: String? = null
        var geoLocation: Location? = null
        var apiKey: String? = null
        var installationRef: String? = null
        var batteryStatus: String? = null
        var backLightStatus: String? = null
        var platform: String? = null
        var speed: String? = null
        var deviceType: String? = null
        var lastUpdateTime: Date? = null
        var exceptionTraceLog: String? = null
        var state: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // For an unknown key, both the name and the value are skipped so the reader
                    // stays positioned on the next property.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    timeStamp = dateAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("timeStamp", "timeStamp", reader)
                    // This clears bit 0. Bits 1, 2, 8, 11 and 13 follow for osVersion, sdkVersion,
                    // platform, lastUpdateTime and state, the only fields that touch the mask.
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    osVersion = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("osVersion", "osVersion", reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    sdkVersion = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("sdkVersion", "sdkVersion", reader)
                    mask0 = mask0 and 4.inv()
                }
                // Fields without a mask bit have no default; they are only checked for presence
                // after the object ends.
                3 -> geoLocation = locationAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("geoLocation", "geoLocation", reader)
                4 -> apiKey = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("apiKey", "apiKey", reader)
                5 -> installationRef = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("installationRef", "installationRef", reader)
                6 -> batteryStatus = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("batteryStatus", "batteryStatus", reader)
                7 -> backLightStatus = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("backLightStatus", "backLightStatus", reader)
                8 -> {
                    platform = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("platform", "platform", reader)
                    mask0 = mask0 and 0x100.inv()
                }
                9 -> speed = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("speed", "speed", reader)
                10 -> deviceType = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("deviceType", "deviceType", reader)
                11 -> {
                    lastUpdateTime = dateAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("lastUpdateTime", "lastUpdateTime", reader)
                    mask0 = mask0 and 0x800.inv()
                }
                12 -> exceptionTraceLog = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("exceptionTraceLog", "exceptionTraceLog", reader)
                13 -> {
                    state = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("state", "state", reader)
                    mask0 = mask0 and 0x2000.inv()
                }
            }
        }
        reader.endObject()
        // All parameters with default values were present, so the primary constructor can be used.
        if (mask0 == -10504) {
            // -10504 is -1 with bits 0, 1, 2, 8, 11 and 13 cleared: 1+2+4+256+2048+8192 = 10503,
            // and the inverse of 10503 is -10504. The casts below cannot fail, because each of
            // those fields was set when its bit was cleared.
            return RemoteDeviceDataLogEntry(
                timeStamp = timeStamp as Date,
                osVersion = osVersion as String,
                sdkVersion = sdkVersion as String,
                geoLocation = geoLocation ?: throw Util.missingProperty("geoLocation", "geoLocation", reader),
                apiKey = apiKey ?: throw Util.missingProperty("apiKey", "apiKey", reader),
                installationRef = installationRef
                    ?: throw Util.missingProperty("installationRef", "installationRef", reader),
                batteryStatus = batteryStatus
                    ?: throw Util.missingProperty("batteryStatus", "batteryStatus", reader),
                backLightStatus = backLightStatus
                    ?: throw Util.missingProperty("backLightStatus", "backLightStatus", reader),
                platform = platform as String,
                speed = speed ?: throw Util.missingProperty("speed", "speed", reader),
                deviceType = deviceType ?: throw Util.missingProperty("deviceType", "deviceType", reader),
                lastUpdateTime = lastUpdateTime as Date,
                exceptionTraceLog = exceptionTraceLog
                    ?: throw Util.missingProperty("exceptionTraceLog", "exceptionTraceLog", reader),
                state = state as String
            )
        }
        // Example: if every key except state is present, mask0 is -10504 + 0x2000 = -2312. Bit 13
        // stays set, so the class default is used for state and the read values for the rest. The
        // parameter types must match that constructor: the fourteen fields, the int mask and the
        // marker type.
        val localConstructor: Constructor<RemoteDeviceDataLogEntry> = this.constructorRef
            ?: RemoteDeviceDataLogEntry::class.java.getDeclaredConstructor(
                Date::class.java, String::class.java, String::class.java, Location::class.java, String::class.java,
                String::class.java, String::class.java, String::class.java, String::class.java, String::class.java,
                String::class.java, Date::class.java, String::class.java, String::class.java,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        // Defaulted fields that are still null are passed as null, and their set mask bits make
        // the constructor replace them with defaults. The trailing null fills the marker
        // parameter.
        return localConstructor.newInstance(
            timeStamp,
            osVersion,
            sdkVersion,
            geoLocation ?: throw Util.missingProperty("geoLocation", "geoLocation", reader),
            apiKey ?: throw Util.missingProperty("apiKey", "apiKey", reader),
            installationRef ?: throw Util.missingProperty("installationRef", "installationRef", reader),
            batteryStatus ?: throw Util.missingProperty("batteryStatus", "batteryStatus", reader),
            backLightStatus ?: throw Util.missingProperty("backLightStatus", "backLightStatus", reader),
            platform,
            speed ?: throw Util.missingProperty("speed", "speed", reader),
            deviceType ?: throw Util.missingProperty("deviceType", "deviceType", reader),
            lastUpdateTime,
            exceptionTraceLog ?: throw Util.missingProperty("exceptionTraceLog", "exceptionTraceLog", reader),
            state,
            mask0,
            null
        )
    }

    /**
     * Writes all fourteen properties in options order, passing each value to its typed adapter. A
     * null entry itself is rejected, so callers that need null output must wrap this adapter with
     * nullSafe().
     */
    override fun toJson(writer: JsonWriter, remoteDeviceDataLogEntry: RemoteDeviceDataLogEntry?) {

        if (remoteDeviceDataLogEntry == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()

        writer.name("timeStamp")
        dateAdapter.toJson(writer, remoteDeviceDataLogEntry.timeStamp)

        writer.name("osVersion")
        stringAdapter.toJson(writer, remoteDeviceDataLogEntry.osVersion)

        writer.name("sdkVersion")
        stringAdapter.toJson(writer, remoteDeviceDataLogEntry.sdkVersion)

        writer.name("geoLocation")
        locationAdapter.toJson(writer, remoteDeviceDataLogEntry.geoLocation)

        writer.name("apiKey")
        stringAdapter.toJson(writer, remoteDeviceDataLogEntry.apiKey)

        writer.name("installationRef")
        stringAdapter.toJson(writer, remoteDeviceDataLogEntry.installationRef)

        writer.name("batteryStatus")
        stringAdapter.toJson(writer, remoteDeviceDataLogEntry.batteryStatus)

        writer.name("backLightStatus")
        stringAdapter.toJson(writer, remoteDeviceDataLogEntry.backLightStatus)

        writer.name("platform")
        stringAdapter.toJson(writer, remoteDeviceDataLogEntry.platform)

        writer.name("speed")
        stringAdapter.toJson(writer, remoteDeviceDataLogEntry.speed)

        writer.name("deviceType")
        stringAdapter.toJson(writer, remoteDeviceDataLogEntry.deviceType)

        writer.name("lastUpdateTime")
        dateAdapter.toJson(writer, remoteDeviceDataLogEntry.lastUpdateTime)

        writer.name("exceptionTraceLog")
        stringAdapter.toJson(writer, remoteDeviceDataLogEntry.exceptionTraceLog)

        writer.name("state")
        stringAdapter.toJson(writer, remoteDeviceDataLogEntry.state)

        writer.endObject()
    }
}
