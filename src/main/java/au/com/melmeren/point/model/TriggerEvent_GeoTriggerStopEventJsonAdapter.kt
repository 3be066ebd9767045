/*
 * Reads and writes a TriggerEvent.GeoTriggerStopEvent as a JSON object with the keys
 * applicationState, eventTime and localEventTime, each value going through an adapter obtained
 * from the given Moshi. While reading, a bit mask tracks which fields that have defaults were
 * present. When both are present it calls the constructor directly; otherwise it calls the
 * reflective defaults constructor, which is cached in constructorRef.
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

internal class TriggerEvent_GeoTriggerStopEventJsonAdapter(moshi: Moshi) :
  JsonAdapter<TriggerEvent.GeoTriggerStopEvent>() {
  /**
   * The position of each name sets the index that selectName returns: 0, 1 or 2, or -1 for a key
   * not listed.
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
  private var constructorRef: Constructor<TriggerEvent.GeoTriggerStopEvent>? = null

  /**
   * 54 is the exact length: 21 prefix characters, 32 for the type name and 1 for the parenthesis.
   */
  override fun toString(): String = buildString(54) {
      append("GeneratedJsonAdapter(").append("TriggerEvent.GeoTriggerStopEvent").append(')') }

  override fun fromJson(reader: JsonReader): TriggerEvent.GeoTriggerStopEvent {
    reader.beginObject()
    // All bits start set; reading eventTime clears bit 1 and reading localEventTime clears bit 2,
    // while applicationState leaves bit 0 set.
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
        // A null JSON value throws unexpectedNull, and a key that appears twice keeps only the
        // later value.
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
    // Only when both bits 1 and 2 are cleared does the mask equal 0xfffffff9, which guarantees the
    // casts below; applicationState is checked on both paths.
    return if (mask0 == 0xfffffff9.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      TriggerEvent.GeoTriggerStopEvent(
          applicationState = applicationState ?: throw
              Util.missingProperty("applicationState", "applicationState", reader),
          eventTime = eventTime as Instant,
          localEventTime = localEventTime as String
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<TriggerEvent.GeoTriggerStopEvent> =
          this.constructorRef ?:
          TriggerEvent.GeoTriggerStopEvent::class.java.getDeclaredConstructor(
              AppState::class.java,
              Instant::class.java,
              String::class.java,
              Integer.TYPE,
              Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // The defaults constructor replaces each argument whose mask bit is still set. For example,
      // reading only applicationState leaves mask 0xffffffff, so both nulls passed take defaults;
      // the trailing null fills the marker parameter.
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
   * Throws on null rather than writing JSON null; otherwise it writes every key, including values
   * that came from defaults.
   */
  override fun toJson(writer: JsonWriter, value: TriggerEvent.GeoTriggerStopEvent?) {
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
