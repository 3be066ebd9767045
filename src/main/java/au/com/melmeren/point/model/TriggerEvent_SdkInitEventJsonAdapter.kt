/*
 * Serializes TriggerEvent.SdkInitEvent to a JSON object with the keys applicationState, eventTime
 * and localEventTime, and parses it back, with Moshi-supplied adapters handling each value.
 * Parsing marks in a bit mask the defaulted fields it has read. With both present it calls the
 * constructor directly; otherwise it reaches the defaults constructor through reflection, and that
 * lookup is cached in constructorRef.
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

internal class TriggerEvent_SdkInitEventJsonAdapter(moshi: Moshi) :
  JsonAdapter<TriggerEvent.SdkInitEvent>() {
  /**
   * Key order here defines the selectName indices handled in fromJson; an unmatched name returns
   * -1.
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
  private var constructorRef: Constructor<TriggerEvent.SdkInitEvent>? = null

  /**
   * The capacity 47 is 21 characters of prefix plus 25 of type name plus the closing parenthesis.
   */
  override fun toString(): String = buildString(47) {
      append("GeneratedJsonAdapter(").append("TriggerEvent.SdkInitEvent").append(')') }

  override fun fromJson(reader: JsonReader): TriggerEvent.SdkInitEvent {
    reader.beginObject()
    // Bit 1 tracks eventTime and bit 2 tracks localEventTime; a cleared bit means that value was
    // read, and bit 0 is never cleared.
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
        // Explicit JSON nulls are rejected with unexpectedNull; with duplicate keys the last value
        // wins.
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
    // Equality with 0xfffffff9 means bits 1 and 2 are both cleared, so neither cast can meet null;
    // a missing applicationState still throws on each path.
    return if (mask0 == 0xfffffff9.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      TriggerEvent.SdkInitEvent(
          applicationState = applicationState ?: throw
              Util.missingProperty("applicationState", "applicationState", reader),
          eventTime = eventTime as Instant,
          localEventTime = localEventTime as String
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<TriggerEvent.SdkInitEvent> =
          this.constructorRef ?: TriggerEvent.SdkInitEvent::class.java.getDeclaredConstructor(
              AppState::class.java,
              Instant::class.java,
              String::class.java,
              Integer.TYPE,
              Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // Each mask bit still set tells the defaults constructor to use the default: reading only
      // eventTime gives 0xfffffffb, so localEventTime falls back. The last null fills the marker
      // parameter.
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
   * Rejects a null value and writes all three properties in the same order each time.
   */
  override fun toJson(writer: JsonWriter, value: TriggerEvent.SdkInitEvent?) {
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
