/*
 * Converts TriggerEvent.BeaconDetectedEvent to and from a JSON object with Moshi. fromJson reads
 * keys in any order into local nullable variables, matching each key against a fixed option table
 * and handing its value to a per-type adapter built once from the Moshi given to the constructor.
 * If both eventTime and localEventTime were present it calls the plain constructor; otherwise it
 * goes through a cached reflective defaults constructor, steered by a bit mask. toJson writes all
 * seven properties in a fixed order, and the cached constructor is the only mutable state.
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
internal class TriggerEvent_BeaconDetectedEventJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TriggerEvent.BeaconDetectedEvent>() {
    /**
     * selectName returns a key's index in this list, so the when branches 0 to 6 depend on this
     * order; reordering the names would send values to the wrong variables.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("beaconId",
            "beaconName", "proximity", "locations", "applicationState", "eventTime",
            "localEventTime")

    private val uUIDAdapter: JsonAdapter<UUID> = moshi.adapter(UUID::class.java, emptySet(),
            "beaconId")

    /**
     * One String adapter serves both beaconName and localEventTime; the name passed is just the
     * first field that uses it.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "beaconName")

    private val proximityAdapter: JsonAdapter<Proximity> = moshi.adapter(Proximity::class.java,
            emptySet(), "proximity")

    private val listOfRealLocationDetailsAdapter:
            JsonAdapter<List<RealLocationDetails>> = moshi.adapter(Types.newParameterizedType(
            List::class.java, RealLocationDetails::class.java), emptySet(), "locations")

    private val appStateAdapter: JsonAdapter<AppState> = moshi.adapter(AppState::class.java,
            emptySet(), "applicationState")

    private val instantAdapter: JsonAdapter<Instant> = moshi.adapter(Instant::class.java,
            emptySet(), "eventTime")

    @Volatile
    private var constructorRef: Constructor<TriggerEvent.BeaconDetectedEvent>? = null

    override fun toString(): String {
        // Capacity 54 is exact: 21 characters for "GeneratedJsonAdapter(", 32 for the class name
        // and 1 for the closing parenthesis.
        val builder = StringBuilder(54)
        return builder.append("GeneratedJsonAdapter(").append("TriggerEvent.BeaconDetectedEvent").
                append(')').toString()
    }

    override fun fromJson(reader: JsonReader): TriggerEvent.BeaconDetectedEvent {
        var beaconId: UUID? = null
        var beaconName: String? = null
        var proximity: Proximity? = null
        var locations: List<RealLocationDetails>? = null
        var applicationState: AppState? = null
        var eventTime: Instant? = null
        var localEventTime: String? = null
        // Bit n set means constructor parameter n takes its default; -1 sets every bit, and only
        // bits 5 (eventTime) and 6 (localEventTime) are ever cleared.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // A key that appears twice is read twice, and the later value wins.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are consumed along with their values, so extra fields in the
                    // input do not fail parsing.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null for any known key throws at once, even for the two
                    // optional ones; only an absent key lets a default apply.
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
                    locations = listOfRealLocationDetailsAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("locations", "locations", reader)
                }
                4 -> {
                    applicationState = appStateAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "applicationState", "applicationState", reader)
                }
                5 -> {
                    eventTime = instantAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "eventTime", "eventTime", reader)
                    // Clearing bit 5 (0x20) tells the defaults constructor to use the parsed
                    // eventTime.
                    mask0 = mask0 and 0x20.inv()
                }
                6 -> {
                    localEventTime = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "localEventTime", "localEventTime", reader)
                    mask0 = mask0 and 0x40.inv()
                }
            }
        }
        reader.endObject()
        // -97 is -1 with 0x20 and 0x40 cleared (-1 - 32 - 64), so both optional values were read;
        // each cleared bit implies its variable was assigned, which keeps the two casts from
        // failing.
        if (mask0 == -97) {
            return TriggerEvent.BeaconDetectedEvent(
                    beaconId = beaconId ?: throw Util.missingProperty("beaconId", "beaconId",
                            reader),
                    beaconName = beaconName ?: throw Util.missingProperty("beaconName",
                            "beaconName", reader),
                    proximity = proximity ?: throw Util.missingProperty("proximity", "proximity",
                            reader),
                    locations = locations ?: throw Util.missingProperty("locations", "locations",
                            reader),
                    applicationState = applicationState ?:
                            throw Util.missingProperty("applicationState", "applicationState",
                                    reader),
                    eventTime = eventTime as Instant,
                    localEventTime = localEventTime as String)
        } else {
            // Example: with only eventTime present, mask0 is -33 and bit 6 stays set, so
            // localEventTime goes in as null and the constructor substitutes its default. The
            // parameter types must mirror the declared properties plus the Int mask and the
            // marker, or getDeclaredConstructor throws.
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<TriggerEvent.BeaconDetectedEvent> =
                    this.constructorRef ?:
                    TriggerEvent.BeaconDetectedEvent::class.java.getDeclaredConstructor(
                            UUID::class.java, String::class.java, Proximity::class.java,
                            List::class.java, AppState::class.java, Instant::class.java,
                            String::class.java, Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER).
                            also { this.constructorRef = it }
            // Required properties are still checked here, the first missing one in argument order
            // throwing; the trailing null fills the marker slot.
            return localConstructor.newInstance(
                    beaconId ?: throw Util.missingProperty("beaconId", "beaconId", reader),
                    beaconName ?: throw Util.missingProperty("beaconName", "beaconName", reader),
                    proximity ?: throw Util.missingProperty("proximity", "proximity", reader),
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

    override fun toJson(writer: JsonWriter, value_: TriggerEvent.BeaconDetectedEvent?) {
        // Null is rejected rather than written as JSON null; nullable use needs the adapter
        // wrapped with nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable " +
                    "values.")
        }
        // Every property is written, the optional ones included, in the same order as the option
        // table.
        writer.beginObject()
        writer.name("beaconId")
        uUIDAdapter.toJson(writer, value_.beaconId)
        writer.name("beaconName")
        stringAdapter.toJson(writer, value_.beaconName)
        writer.name("proximity")
        proximityAdapter.toJson(writer, value_.proximity)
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
