/*
 * Maps TriggerEvent.SdkResetEvent to and from a JSON object holding applicationState, eventTime
 * and localEventTime, delegating each field to an adapter from the given Moshi. fromJson keeps a
 * bit mask of which defaulted fields were read. A full mask uses the plain constructor; a partial
 * one calls the reflective defaults constructor, which is stored in constructorRef after its first
 * lookup.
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

internal class TriggerEvent_SdkResetEventJsonAdapter(moshi: Moshi) :
  JsonAdapter<TriggerEvent.SdkResetEvent>() {
  /**
   * selectName maps these names to 0, 1 and 2 in this order, and returns -1 for anything else.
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
  private var constructorRef: Constructor<TriggerEvent.SdkResetEvent>? = null

  /**
   * 48 matches the result exactly: 21 prefix characters, 26 for the type name, and the closing
   * parenthesis.
   */
  override fun toString(): String = buildString(48) {
      append("GeneratedJsonAdapter(").append("TriggerEvent.SdkResetEvent").append(')') }

  override fun fromJson(reader: JsonReader): TriggerEvent.SdkResetEvent {
    reader.beginObject()
    // -1 sets every bit; successful reads of eventTime and localEventTime clear bits 1 and 2.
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
        // A known key with a null value throws, while a repeated key replaces the earlier value.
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
    // The mask equals 0xfffffff9 only after both optional fields were read, so the casts hold;
    // applicationState is required on either branch.
    return if (mask0 == 0xfffffff9.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      TriggerEvent.SdkResetEvent(
          applicationState = applicationState ?: throw
              Util.missingProperty("applicationState", "applicationState", reader),
          eventTime = eventTime as Instant,
          localEventTime = localEventTime as String
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<TriggerEvent.SdkResetEvent> =
          this.constructorRef ?: TriggerEvent.SdkResetEvent::class.java.getDeclaredConstructor(
              AppState::class.java,
              Instant::class.java,
              String::class.java,
              Integer.TYPE,
              Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // The defaults constructor substitutes defaults for parameters whose bits remain set. For
      // example, an object with only applicationState keeps mask -1, so both nulls are replaced.
      // The final null fills the marker parameter.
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
   * Throws on null, and otherwise writes all three keys even when a value equals its default.
   */
  override fun toJson(writer: JsonWriter, value: TriggerEvent.SdkResetEvent?) {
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
