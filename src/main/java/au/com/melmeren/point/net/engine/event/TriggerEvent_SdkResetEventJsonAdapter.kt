/*
 * Serialises TriggerEvent.SdkResetEvent to and from a JSON object with the keys applicationState,
 * eventTime and localEventTime, using a Moshi adapter per value type, each built once in the
 * constructor. fromJson gathers the keys in any order and marks in mask0 which optional fields it
 * found. It builds the event with the plain constructor when both are present, and otherwise with
 * the Kotlin default-argument constructor, found by reflection and cached in constructorRef.
 * toJson always writes all three keys.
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
class TriggerEvent_SdkResetEventJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TriggerEvent.SdkResetEvent>() {

    /**
     * selectName yields each name's position in this list, so the branches 0, 1 and 2 in fromJson
     * follow this order.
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
        return "GeneratedJsonAdapter(TriggerEvent.SdkResetEvent)"
    }

    @Volatile
    private var constructorRef: Constructor<TriggerEvent.SdkResetEvent>? = null

    override fun fromJson(reader: JsonReader): TriggerEvent.SdkResetEvent? {
        var applicationState: AppState? = null
        var eventTime: Instant? = null
        var localEventTime: String? = null
        // Every bit starts set. eventTime clears bit 1 and localEventTime clears bit 2, and any
        // bit left set makes the default-argument constructor apply that parameter's default. For
        // example, with both fields read, mask0 ends as 0xfffffff9.
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            // An unknown key is skipped with its value; a key seen twice keeps its last value.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null throws instead of defaulting; applicationState clears no bit
                    // because its absence is rejected after the loop.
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
            // These casts hold because each bit is cleared only after a non-null value is stored.
            return TriggerEvent.SdkResetEvent(applicationState, eventTime as Instant,
                    localEventTime as String)
        }
        // The parameter types must exactly match the default-argument constructor: the three
        // properties, the Int mask, then the marker.
        val localConstructor: Constructor<TriggerEvent.SdkResetEvent> =
                constructorRef ?: TriggerEvent.SdkResetEvent::class.java.getDeclaredConstructor(
                        AppState::class.java, Instant::class.java, String::class.java,
                        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { constructorRef = it }
        //Missing fields take the constructor defaults selected by mask0
        if (applicationState == null) {
            throw Util.missingProperty("applicationState", "applicationState", reader)
        }
        // The trailing null fills the marker slot; a null optional field has its bit set here and
        // so takes its default.
        return localConstructor.newInstance(applicationState, eventTime, localEventTime, mask0,
                null)
    }

    /**
     * A null value throws rather than writing JSON null; wrap this adapter with nullSafe() for
     * nullable use.
     */
    override fun toJson(writer: JsonWriter, value: TriggerEvent.SdkResetEvent?) {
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
