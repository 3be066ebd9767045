/*
 * Reads and writes TriggerEvent.GeoTriggerStopEvent as a JSON object with the keys
 * applicationState, eventTime and localEventTime, using one Moshi adapter per value type, each
 * built once in the constructor. fromJson accepts the keys in any order and tracks in mask0 which
 * optional fields it saw. It then calls the plain constructor when both are present, and otherwise
 * calls the Kotlin default-argument constructor through reflection, kept in constructorRef. toJson
 * always emits all three keys.
 */
package au.com.melmeren.point.net.engine.event

import au.com.melmeren.point.net.engine.AppState
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import org.threeten.bp.Instant
import java.lang.reflect.Constructor

/**
 *
 * @property eventTimeAdapter, used to convert the eventTime field values
 * @property applicationStateAdapter, used to convert the app's application state
 * @property options, used to match the names of the Json fields
 * @property localEventTimeAdapter, used to convert the local time
 */
class TriggerEvent_GeoTriggerStopEventJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TriggerEvent.GeoTriggerStopEvent>() {

    /**
     * selectName reports a match as its index here, so the branches 0, 1 and 2 in fromJson must
     * stay in step with this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("applicationState",
            "eventTime", "localEventTime")

    private val applicationStateAdapter: JsonAdapter<AppState> =
            moshi.adapter<AppState>(AppState::class.java, emptySet(), "applicationState")

    private val eventTimeAdapter: JsonAdapter<Instant> =
            moshi.adapter<Instant>(Instant::class.java, emptySet(), "eventTime")

    private val localEventTimeAdapter: JsonAdapter<String> =
            moshi.adapter<String>(String::class.java, emptySet(), "localEventTime")

    override fun toString(): String {
        return "GeneratedJsonAdapter(TriggerEvent.GeoTriggerStopEvent)"
    }

    @Volatile
    private var constructorRef: Constructor<TriggerEvent.GeoTriggerStopEvent>? = null

    override fun fromJson(reader: JsonReader): TriggerEvent.GeoTriggerStopEvent? {
        var applicationState: AppState? = null
        var eventTime: Instant? = null
        var localEventTime: String? = null
        // Every bit starts set. eventTime clears bit 1 and localEventTime clears bit 2, and a bit
        // still set makes the default-argument constructor use that parameter's default. For
        // example, with only localEventTime read, mask0 ends as 0xfffffffb.
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            // An unrecognised key is skipped along with its value; if a key appears twice, its
            // later value wins.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null here throws rather than defaulting; applicationState clears no
                    // bit because a missing applicationState is rejected after the loop.
                    applicationState = applicationStateAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("applicationState", "applicationState", reader)
                }
                1 -> {
                    eventTime = eventTimeAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("eventTime", "eventTime", reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    localEventTime = localEventTimeAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("localEventTime", "localEventTime", reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
            }
        }
        reader.endObject()
        // Both defaulted fields were present, so the plain constructor can be used
        if (mask0 == 0xfffffff9.toInt()) {
            if (applicationState == null) {
                throw Util.missingProperty("applicationState", "applicationState", reader)
            }
            // These casts hold because a bit is cleared only after its non-null value has been
            // stored.
            return TriggerEvent.GeoTriggerStopEvent(applicationState, eventTime as Instant,
                    localEventTime as String)
        }
        // The parameter types must match the default-argument constructor: the three properties,
        // the Int mask, then the marker type.
        val localConstructor: Constructor<TriggerEvent.GeoTriggerStopEvent> =
                constructorRef ?: TriggerEvent.GeoTriggerStopEvent::class.java.getDeclaredConstructor(
                        AppState::class.java, Instant::class.java, String::class.java,
                        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { constructorRef = it }
        //Missing fields take the constructor defaults selected by mask0
        if (applicationState == null) {
            throw Util.missingProperty("applicationState", "applicationState", reader)
        }
        // The final null fills the marker slot; any null optional field here has its bit set, so
        // it receives its default.
        return localConstructor.newInstance(applicationState, eventTime, localEventTime, mask0,
                null)
    }

    /**
     * A null value throws instead of writing JSON null; callers that need nullable output wrap
     * this adapter with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value: TriggerEvent.GeoTriggerStopEvent?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable " +
                    "values.")
        }

        writer.beginObject()
        writer.name("applicationState")
        applicationStateAdapter.toJson(writer, value.applicationState)
        writer.name("eventTime")
        eventTimeAdapter.toJson(writer, value.eventTime)
        writer.name("localEventTime")
        localEventTimeAdapter.toJson(writer, value.localEventTime)
        writer.endObject()
    }
}
