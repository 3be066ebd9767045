/*
 * Converts TriggerEvent.BeaconLostEvent to and from a JSON object with Moshi. fromJson collects
 * keys in any order into local nullable variables, matching them against a fixed option table and
 * delegating each value to an adapter built once from the given Moshi. Seven of the eight
 * properties are handled the same way as the detected event; dwellTime is a required primitive
 * long that shifts eventTime and localEventTime one constructor position later. Once the object is
 * read, a bit mask picks either the plain constructor or a cached reflective defaults constructor.
 * toJson writes all eight properties in a fixed order, and the cached constructor is the only
 * mutable state.
 */
package au.com.melmeren.point.model

import au.com.melmeren.application.model.Proximity
import au.com.melmeren.point.net.engine.AppState
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.util.UUID
import org.threeten.bp.Instant

@Suppress("unused")
internal class TriggerEvent_BeaconLostEventJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TriggerEvent.BeaconLostEvent>() {
    /**
     * The when branches 0 to 7 are indexes into this list, so inserting or reordering a name
     * shifts every later branch.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("beaconId",
            "beaconName", "proximity", "dwellTime", "locations", "applicationState",
            "eventTime", "localEventTime")

    private val uUIDAdapter: JsonAdapter<UUID> = moshi.adapter(UUID::class.java, emptySet(),
            "beaconId")

    /**
     * Shared by beaconName and localEventTime; the name given is only the first field that uses
     * it.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "beaconName")

    private val proximityAdapter: JsonAdapter<Proximity> = moshi.adapter(Proximity::class.java,
            emptySet(), "proximity")

    /**
     * The primitive long adapter matches the java.lang.Long.TYPE parameter of the reflective
     * constructor below.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
            emptySet(), "dwellTime")

    private val listOfRealLocationDetailsAdapter:
            JsonAdapter<List<RealLocationDetails>> = moshi.adapter(Types.newParameterizedType(
            List::class.java, RealLocationDetails::class.java), emptySet(), "locations")

    private val appStateAdapter: JsonAdapter<AppState> = moshi.adapter(AppState::class.java,
            emptySet(), "applicationState")

    private val instantAdapter: JsonAdapter<Instant> = moshi.adapter(Instant::class.java,
            emptySet(), "eventTime")

    @Volatile
    private var constructorRef: Constructor<TriggerEvent.BeaconLostEvent>? = null

    override fun toString(): String {
        // 50 is exact: 21 characters for "GeneratedJsonAdapter(", 28 for the class name, 1 for the
        // closing parenthesis.
        val builder = StringBuilder(50)
        return builder.append("GeneratedJsonAdapter(").append("TriggerEvent.BeaconLostEvent").
                append(')').toString()
    }

    override fun fromJson(reader: JsonReader): TriggerEvent.BeaconLostEvent {
        var beaconId: UUID? = null
        var beaconName: String? = null
        var proximity: Proximity? = null
        var dwellTime: Long? = null
        var locations: List<RealLocationDetails>? = null
        var applicationState: AppState? = null
        var eventTime: Instant? = null
        var localEventTime: String? = null
        // Starts with every bit set, meaning all parameters default; only bit 6 (eventTime) and
        // bit 7 (localEventTime) are cleared, their positions shifted up one by dwellTime.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // Keys may arrive in any order; a repeated key overwrites the earlier value.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys and their values are skipped, so added fields in the input are
                    // tolerated.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null for any known key throws immediately; defaults apply
                    // only when a key is absent.
                    beaconId = uUIDAdapter.fromJson(reader) ?: throw Util.unexpectedNull("beaconId",
                            "beaconId", reader)
                }
                1 -> {
                    beaconName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "beaconName", "beaconName", reader)
                }
                2 -> {
                    proximity = proximityAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "proximity", "proximity", reader)
                }
                3 -> {
                    // dwellTime has no mask bit, so it is required: a JSON null throws here, and
                    // an absent key throws missingProperty later.
                    dwellTime = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "dwellTime", "dwellTime", reader)
                }
                4 -> {
                    locations = listOfRealLocationDetailsAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("locations", "locations", reader)
                }
                5 -> {
                    applicationState = appStateAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "applicationState", "applicationState", reader)
                }
                6 -> {
                    eventTime = instantAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "eventTime", "eventTime", reader)
                    // Clearing bit 6 (0x40) makes the defaults constructor use the parsed
                    // eventTime.
                    mask0 = mask0 and 0x40.inv()
                }
                7 -> {
                    localEventTime = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "localEventTime", "localEventTime", reader)
                    mask0 = mask0 and 0x80.inv()
                }
            }
        }
        reader.endObject()
        // -193 is -1 - 64 - 128, meaning both optional values were read and the plain constructor
        // suffices; a cleared bit proves its variable was assigned, so the casts hold.
        if (mask0 == -193) {
            return TriggerEvent.BeaconLostEvent(
                    beaconId = beaconId ?: throw Util.missingProperty("beaconId", "beaconId",
                            reader),
                    beaconName = beaconName ?: throw Util.missingProperty("beaconName",
                            "beaconName", reader),
                    proximity = proximity ?: throw Util.missingProperty("proximity", "proximity",
                            reader),
                    dwellTime = dwellTime ?: throw Util.missingProperty("dwellTime", "dwellTime",
                            reader),
                    locations = locations ?: throw Util.missingProperty("locations", "locations",
                            reader),
                    applicationState = applicationState ?:
                            throw Util.missingProperty("applicationState", "applicationState",
                                    reader),
                    eventTime = eventTime as Instant,
                    localEventTime = localEventTime as String)
        } else {
            // Example: with only localEventTime present, mask0 is -65, bit 6 remains set, and
            // eventTime is passed as null for the constructor to replace with its default. The
            // parameter types must match the declared properties in order, then the Int mask and
            // the marker, or the lookup throws.
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<TriggerEvent.BeaconLostEvent> =
                    this.constructorRef ?:
                    TriggerEvent.BeaconLostEvent::class.java.getDeclaredConstructor(UUID::class.java,
                            String::class.java, Proximity::class.java, java.lang.Long.TYPE,
                            List::class.java, AppState::class.java, Instant::class.java,
                            String::class.java, Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER).
                            also { this.constructorRef = it }
            // Required values are checked in argument order, dwellTime included; the boxed Long
            // unboxes into the long parameter and the final null fills the marker slot.
            return localConstructor.newInstance(
                    beaconId ?: throw Util.missingProperty("beaconId", "beaconId", reader),
                    beaconName ?: throw Util.missingProperty("beaconName", "beaconName", reader),
                    proximity ?: throw Util.missingProperty("proximity", "proximity", reader),
                    dwellTime ?: throw Util.missingProperty("dwellTime", "dwellTime", reader),
                    locations ?: throw Util.missingProperty("locations", "locations", reader),
                    applicationState ?: throw Util.missingProperty("applicationState",
                            "applicationState", reader),
                    eventTime,
                    localEventTime,
                    mask0,
                    null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: TriggerEvent.BeaconLostEvent?) {
        // Null cannot be written here; callers needing it wrap the adapter with nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable " +
                    "values.")
        }
        // All eight properties are written, optional ones included, in the same order as the
        // option table.
        writer.beginObject()
        writer.name("beaconId")
        uUIDAdapter.toJson(writer, value_.beaconId)
        writer.name("beaconName")
        stringAdapter.toJson(writer, value_.beaconName)
        writer.name("proximity")
        proximityAdapter.toJson(writer, value_.proximity)
        writer.name("dwellTime")
        longAdapter.toJson(writer, value_.dwellTime)
        writer.name("locations")
        listOfRealLocationDetailsAdapter.toJson(writer, value_.locations)
        writer.name("applicationState")
        appStateAdapter.toJson(writer, value_.applicationState)
        writer.name("eventTime")
        instantAdapter.toJson(writer, value_.eventTime)
        writer.name("localEventTime")
        stringAdapter.toJson(writer, value_.localEventTime)
        writer.endObject()
    }
}
