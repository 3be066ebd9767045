/*
 * Converts TriggerEvent.GeoTriggerStartEvent to and from a JSON object with the keys
 * applicationState, eventTime and localEventTime, giving each value to a Moshi adapter built once
 * in the constructor. fromJson collects the keys in any order and records in mask0 which optional
 * fields arrived. It then calls either the plain constructor or, through a constructor found by
 * reflection and cached in constructorRef, the Kotlin default-argument constructor. toJson always
 * writes all three keys.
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
class TriggerEvent_GeoTriggerStartEventJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TriggerEvent.GeoTriggerStartEvent>() {

    /**
     * selectName returns each name's index in this list, so the branches 0, 1 and 2 in fromJson
     * depend on this exact order.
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
        return "GeneratedJsonAdapter(TriggerEvent.GeoTriggerStartEvent)"
    }

    @Volatile
    private var constructorRef: Constructor<TriggerEvent.GeoTriggerStartEvent>? = null

    override fun fromJson(reader: JsonReader): TriggerEvent.GeoTriggerStartEvent? {
        var applicationState: AppState? = null
        var eventTime: Instant? = null
        var localEventTime: String? = null
        // Every bit starts set. Reading eventTime clears bit 1 and reading localEventTime clears
        // bit 2, and a set bit tells the default-argument constructor to use that parameter's
        // default. For example, if only eventTime is read, mask0 ends as 0xfffffffd.
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            // An unknown key is skipped together with its value; a repeated key keeps its last
            // value.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null throws instead of falling back to a default; applicationState
                    // clears no bit because its absence is rejected after the loop.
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
            // These casts hold because each bit is cleared only after a non-null value has been
            // stored.
            return TriggerEvent.GeoTriggerStartEvent(applicationState, eventTime as Instant,
                    localEventTime as String)
        }
        // The parameter types must match the default-argument constructor exactly: the three
        // properties, then the Int mask, then the marker type.
        val localConstructor: Constructor<TriggerEvent.GeoTriggerStartEvent> =
                constructorRef ?: TriggerEvent.GeoTriggerStartEvent::class.java.getDeclaredConstructor(
                        AppState::class.java, Instant::class.java, String::class.java,
                        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { constructorRef = it }
        //Missing fields take the constructor defaults selected by mask0
        if (applicationState == null) {
            throw Util.missingProperty("applicationState", "applicationState", reader)
        }
        // The trailing null fills the marker slot; a null eventTime or localEventTime is replaced
        // by its default because its mask bit is still set.
        return localConstructor.newInstance(applicationState, eventTime, localEventTime, mask0,
                null)
    }

    /**
     * A null value throws rather than writing JSON null; wrap this adapter with nullSafe() where
     * nullable values must be written.
     */
    override fun toJson(writer: JsonWriter, value: TriggerEvent.GeoTriggerStartEvent?) {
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
