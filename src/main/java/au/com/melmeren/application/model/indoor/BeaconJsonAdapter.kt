/*
 * Converts Beacon objects to and from JSON objects with Moshi, reading fourteen named properties
 * and writing them back in the same order. While reading, a bitmask records which properties that
 * the Beacon constructor can default were supplied. A Beacon is then built through its full
 * constructor when all of those were present, or otherwise through a default-filling constructor
 * that is found by reflection and cached in a volatile field. Child adapters are resolved once
 * from the Moshi instance and shared by every property of their type. Writing rejects a null
 * Beacon.
 */
package au.com.melmeren.application.model.indoor

import au.com.melmeren.model.geo.Location
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.util.Date
import kotlin.jvm.internal.DefaultConstructorMarker

class BeaconJsonAdapter(moshi: Moshi) : JsonAdapter<Beacon>() {
    /**
     * Names are matched by position: selectName returns the index in this list, and the when
     * branches in fromJson rely on that order, so inserting a name shifts every branch after it.
     */
    private val options: JsonReader.Options =
            JsonReader.Options.of("range", "major", "minor", "txPower", "name", "description",
            "type", "macAddress", "status", "isPrivate", "location", "id", "lastUpdateTime",
            "creationTime")
    /**
     * One Int adapter serves range, major, minor and txPower; the name argument only labels the
     * lookup, and the string and date adapters are shared across their properties in the same way.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.java, emptySet(),
            "range")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
            emptySet(), "name")
    private val beaconTypeAdapter: JsonAdapter<BeaconType> =
            moshi.adapter<BeaconType>(BeaconType::class.java, emptySet(), "type")
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter<Boolean>(Boolean::class.java,
            emptySet(), "isPrivate")
    private val locationAdapter: JsonAdapter<Location> =
            moshi.adapter<Location>(Location::class.java, emptySet(), "location")
    private val dateAdapter: JsonAdapter<Date> = moshi.adapter<Date>(Date::class.java,
            emptySet(), "lastUpdateTime")

    /**
     * Holds the reflectively found constructor after its first use so later reads skip the lookup;
     * volatile makes a stored reference visible to other threads, and if threads race the lookup
     * simply runs more than once.
     */
    @Volatile
    private var constructorRef: Constructor<Beacon>? = null

    override fun toString(): String =
            StringBuilder(28).run {
                append("GeneratedJsonAdapter(Beacon)")
                toString()
            }
    override fun fromJson(reader: JsonReader): Beacon {
        // Primitive values start at 0 and false so they can be passed to the default-filling
        // constructor even when absent; their mask bit then stays set and that constructor applies
        // its own default instead.
        var range: Int? = 0
        var major: Int? = 0
        var minor: Int? = 0
        var txPower: Int? = 0
        var isPrivate: Boolean? = false
        reader.beginObject()
        // Each bit of mask matches one constructor parameter by position; starting at -1 every bit
        // is set, and a bit is cleared once the JSON supplies that parameter. Only parameters that
        // have defaults ever get their bit cleared.
        var mask = -1

        var name: String? = null
        var description: String? = null
        var type: BeaconType? = null
        var macAddress: String? = null
        var status: String? = null
        var location: Location? = null
        var id: String? = null
        var lastUpdateTime: Date? = null
        var creationTime: Date? = null
        while (reader.hasNext()) {
            // A key that appears twice overwrites the earlier value; its bit is already cleared,
            // so nothing else changes.
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null for a present key fails at once here rather than
                    // falling back to a default.
                    range = intAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("range", "range", reader)
                    mask = mask and 0x00000001.inv()
                }
                1 -> {
                    major = intAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("major", "major", reader)
                    mask = mask and 0x00000002.inv()
                }
                2 -> {
                    minor = intAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("minor", "minor", reader)
                    mask = mask and 0x00000004.inv()
                }
                3 -> {
                    txPower = intAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("txPower", "txPower", reader)
                    mask = mask and 0x00000008.inv()
                }
                // name, like type, macAddress, status and location, has no mask bit: it has no
                // default and is instead checked for absence after the loop.
                4 -> {
                    name = stringAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("name", "name", reader)
                }
                5 -> {
                    description = stringAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("description", "description", reader)

                    // 0x20 is bit 5, matching description as the sixth parameter; bit 4 is skipped
                    // because name at that position has no default.
                    mask = mask and 0x00000020.inv()
                }
                6 -> {
                    type = beaconTypeAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("type", "type", reader)
                }
                7 -> {
                    macAddress = stringAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("macAddress", "macAddress", reader)
                }
                8 -> {
                    status = stringAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("status", "status", reader)
                }
                9 -> {
                    isPrivate = booleanAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("isPrivate", "isPrivate", reader)
                    mask = mask and 0x00000200.inv()
                }
                10 -> {
                    location = locationAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("location", "location", reader)
                }
                11 -> {
                    id = stringAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("id", "id", reader)
                    mask = mask and 0x00000800.inv()
                }
                12 -> {
                    lastUpdateTime = dateAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("lastUpdateTime", "lastUpdateTime", reader)
                    mask = mask and 0x00001000.inv()
                }
                13 -> {
                    creationTime = dateAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("creationTime", "creationTime", reader)
                    mask = mask and 0x00002000.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -14896 is the bitwise inverse of 14895, which is 1+2+4+8+0x20+0x200+0x800+0x1000+0x2000,
        // the nine defaultable bits, so this holds only when every defaultable property was read.
        // For example, JSON lacking only description leaves 0x20 set, giving -14864, and takes the
        // else branch.
        if (mask == -14896) {
            // In this branch every defaultable variable has been assigned a non-null value, so the
            // !! and NullPointerException guards do not fire; the required properties still raise
            // missingProperty if absent.
            return Beacon(
                    range = range!!,
                    major = major!!,
                    minor = minor!!,
                    txPower = txPower!!,
                    name = name ?: throw Util.missingProperty("name", "name", reader),
                    description = description ?: throw NullPointerException(
                            "null cannot be cast to non-null type kotlin.String"
                    ),
                    type = type ?: throw Util.missingProperty("type", "type", reader),
                    macAddress = macAddress ?:
                            throw Util.missingProperty("macAddress", "macAddress", reader),
                    status = status ?: throw Util.missingProperty("status", "status", reader),
                    isPrivate = isPrivate!!,
                    location = location ?:
                            throw Util.missingProperty("location", "location", reader),
                    id = id ?: throw NullPointerException(
                            "null cannot be cast to non-null type kotlin.String"
                    ),
                    lastUpdateTime = lastUpdateTime ?: throw NullPointerException(
                            "null cannot be cast to non-null type java.util.Date"
                    ),
                    creationTime = creationTime ?: throw NullPointerException(
                            "null cannot be cast to non-null type java.util.Date"
                    )
            )
        } else {
            // The looked-up signature is the fourteen parameters followed by an Int carrying the
            // mask and a DefaultConstructorMarker, the form Kotlin generates for constructors with
            // default arguments; the marker argument is passed as null.
            val localConstructor = constructorRef ?:
                    Beacon::class.java.getDeclaredConstructor(Int::class.java, Int::class.java,
                            Int::class.java, Int::class.java, String::class.java, String::class.java,
                            BeaconType::class.java, String::class.java, String::class.java,
                            Boolean::class.java, Location::class.java, String::class.java,
                            Date::class.java, Date::class.java, Int::class.java,
                            DefaultConstructorMarker::class.java).also {
                        constructorRef = it
                    }
            // Required properties are checked here too, so a missing name, type, macAddress,
            // status or location throws missingProperty in either branch. Absent defaultable
            // properties are passed as null or their placeholder, and the constructor replaces
            // each one whose mask bit is still set.
            return localConstructor.newInstance(
                    range,
                    major,
                    minor,
                    txPower,
                    name ?: throw Util.missingProperty("name", "name", reader),
                    description,
                    type ?: throw Util.missingProperty("type", "type", reader),
                    macAddress ?: throw Util.missingProperty("macAddress", "macAddress", reader),
                    status ?: throw Util.missingProperty("status", "status", reader),
                    isPrivate,
                    location ?: throw Util.missingProperty("location", "location", reader),
                    id,
                    lastUpdateTime,
                    creationTime,
                    mask,
                    null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: Beacon?) {
        // This adapter does not write JSON null itself; callers that need nullable output wrap it
        // with nullSafe, as the message says.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every property is written in the same order as the options list, so JSON produced here
        // supplies every key that fromJson looks for.
        writer.beginObject()
        writer.name("range")
        intAdapter.toJson(writer, value.range)
        writer.name("major")
        intAdapter.toJson(writer, value.major)
        writer.name("minor")
        intAdapter.toJson(writer, value.minor)
        writer.name("txPower")
        intAdapter.toJson(writer, value.txPower)
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.name("description")
        stringAdapter.toJson(writer, value.description)
        writer.name("type")
        beaconTypeAdapter.toJson(writer, value.type)
        writer.name("macAddress")
        stringAdapter.toJson(writer, value.macAddress)
        writer.name("status")
        stringAdapter.toJson(writer, value.status)
        writer.name("isPrivate")
        booleanAdapter.toJson(writer, value.isPrivate)
        writer.name("location")
        locationAdapter.toJson(writer, value.location)
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("lastUpdateTime")
        dateAdapter.toJson(writer, value.lastUpdateTime)
        writer.name("creationTime")
        dateAdapter.toJson(writer, value.creationTime)
        writer.endObject()
    }
}
