/*
 * Converts a TriggerEvent.GeoTriggerStartEvent to and from a JSON object with the keys
 * applicationState, eventTime and localEventTime, handing each value to an adapter taken from the
 * given Moshi. fromJson accepts the keys in any order and records in a bit mask which defaulted
 * fields it saw. That mask decides between the plain constructor and the Kotlin defaults
 * constructor, which is looked up by reflection and cached in constructorRef.
 */
package au.com.melmeren.point.model

import au.com.melmeren.point.net.engine.AppState
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import org.threeten.bp.Instant
import java.lang.reflect.Constructor
import kotlin.collections.emptySet

internal class TriggerEvent_GeoTriggerStartEventJsonAdapter(moshi: Moshi) :
  JsonAdapter<TriggerEvent.GeoTriggerStartEvent>() {
  /**
   * selectName returns a key's index in this list, which fixes the branch numbers 0, 1 and 2 in
   * fromJson; any other key gives -1.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("applicationState", "eventTime",
      "localEventTime")

  private val appStateAdapter: JsonAdapter<AppState> = moshi.adapter<AppState>(AppState::class.java,
      emptySet(), "applicationState")

  private val instantAdapter: JsonAdapter<Instant> = moshi.adapter<Instant>(Instant::class.java,
      emptySet(), "eventTime")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "localEventTime")

  @Volatile
  private var constructorRef: Constructor<TriggerEvent.GeoTriggerStartEvent>? = null

  /**
   * The capacity 55 is the exact result length: a 21-character prefix, a 33-character type name
   * and the closing parenthesis.
   */
  override fun toString(): String = buildString(55) {
      append("GeneratedJsonAdapter(").append("TriggerEvent.GeoTriggerStartEvent").append(')') }

  override fun fromJson(reader: JsonReader): TriggerEvent.GeoTriggerStartEvent {
    reader.beginObject()
    // Starts with every bit set; bits 1 and 2 are cleared once eventTime and localEventTime are
    // read, and bit 0 never changes.
    var mask0 = -1
    var applicationState: AppState? = null
    var eventTime: Instant? = null
    var localEventTime: String? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        // A JSON null for a known key throws instead of being stored, and a repeated key
        // overwrites the earlier value.
        0 -> applicationState = appStateAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("applicationState", "applicationState", reader)
        1 -> {
          eventTime = instantAdapter.fromJson(reader) ?: throw Util.unexpectedNull("eventTime",
              "eventTime", reader)
          mask0 = mask0 and (0xfffffffd.toInt())
        }
        2 -> {
          localEventTime = stringAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("localEventTime", "localEventTime", reader)
          mask0 = mask0 and (0xfffffffb.toInt())
        }
      }
    }
    reader.endObject()
    // 0xfffffff9 is -1 with bits 1 and 2 cleared, so both optional fields were read and the casts
    // below cannot fail; a missing applicationState throws missingProperty on either path.
    return if (mask0 == 0xfffffff9.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      TriggerEvent.GeoTriggerStartEvent(
          applicationState = applicationState ?: throw
              Util.missingProperty("applicationState", "applicationState", reader),
          eventTime = eventTime as Instant,
          localEventTime = localEventTime as String
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<TriggerEvent.GeoTriggerStartEvent> =
          this.constructorRef ?:
          TriggerEvent.GeoTriggerStartEvent::class.java.getDeclaredConstructor(
              AppState::class.java,
              Instant::class.java,
              String::class.java,
              Integer.TYPE,
              Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // A set mask bit makes the defaults constructor use that parameter's default: input without
      // localEventTime leaves mask 0xfffffffb, so the null passed for it is replaced. The final
      // null fills the marker parameter.
      localConstructor.newInstance(
          applicationState ?: throw Util.missingProperty("applicationState", "applicationState",
              reader),
          eventTime,
          localEventTime,
          mask0,
          null
      )
    }
  }

  /**
   * A null value throws, so nullable use needs nullSafe(); otherwise all three keys are written in
   * a fixed order.
   */
  override fun toJson(writer: JsonWriter, value: TriggerEvent.GeoTriggerStartEvent?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("applicationState")
    appStateAdapter.toJson(writer, value.applicationState)
    writer.name("eventTime")
    instantAdapter.toJson(writer, value.eventTime)
    writer.name("localEventTime")
    stringAdapter.toJson(writer, value.localEventTime)
    writer.endObject()
  }
}
