/*
 * Converts TriggerEvent.TempoStopEvent to and from a JSON object with Moshi. The Moshi instance
 * supplies one delegate adapter per field type when the adapter is built. fromJson streams the
 * object's names through a fixed options table into local variables. It then builds the event by
 * calling its constructor directly, or, if either time field was absent, through a defaults
 * constructor found by reflection and cached in the adapter. toJson writes all five fields back in
 * a fixed order.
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

internal class TriggerEvent_TempoStopEventJsonAdapter(moshi: Moshi) :
        JsonAdapter<TriggerEvent.TempoStopEvent>() {
  /**
   * selectName returns a name's index in this list, so the when branches in fromJson depend on
   * this order. Reordering the names without the branches would send values into the wrong fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("destinationId", "stopReason",
      "applicationState", "eventTime", "localEventTime")

  /**
   * This single String adapter reads and writes both destinationId and localEventTime.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "destinationId")

  private val stopReasonAdapter: JsonAdapter<TriggerEvent.TempoStopEvent.StopReason> =
      moshi.adapter<TriggerEvent.TempoStopEvent.StopReason>(
      TriggerEvent.TempoStopEvent.StopReason::class.java, emptySet(), "stopReason")

  private val appStateAdapter: JsonAdapter<AppState> = moshi.adapter<AppState>(AppState::class.java,
      emptySet(), "applicationState")

  private val instantAdapter: JsonAdapter<Instant> = moshi.adapter<Instant>(Instant::class.java,
      emptySet(), "eventTime")

  @Volatile
  private var cachedConstructor: Constructor<TriggerEvent.TempoStopEvent>? = null

  override fun fromJson(reader: JsonReader): TriggerEvent.TempoStopEvent {
    var destinationId: String? = null
    var stopReason: TriggerEvent.TempoStopEvent.StopReason? = null
    var applicationState: AppState? = null
    var eventTime: Instant? = null
    var localEventTime: String? = null
    // Starts with every bit set. Bits 3 and 4 are cleared when eventTime or localEventTime is
    // read, marking those defaulted parameters as supplied.
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // An explicit JSON null throws here at once, while a key that never appears is only
          // reported after the whole object is read. A repeated key overwrites the earlier value.
          destinationId = stringAdapter.fromJson(reader)
                          ?: throw Util.unexpectedNull("destinationId", "destinationId", reader)
        }
        1 -> {
          stopReason = stopReasonAdapter.fromJson(reader)
                       ?: throw Util.unexpectedNull("stopReason", "stopReason", reader)
        }
        2 -> {
          applicationState = appStateAdapter.fromJson(reader)
                             ?: throw Util.unexpectedNull("applicationState", "applicationState",
                                 reader)
        }
        3 -> {
          eventTime = instantAdapter.fromJson(reader)
                      ?: throw Util.unexpectedNull("eventTime", "eventTime", reader)
          mask = mask and (1 shl 3).inv()
        }
        4 -> {
          localEventTime = stringAdapter.fromJson(reader)
                           ?: throw Util.unexpectedNull("localEventTime", "localEventTime", reader)
          mask = mask and (1 shl 4).inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // -1 with bits 3 (8) and 4 (16) cleared is -25, so this branch runs only when both time fields
    // were present. With only eventTime read, mask is -9 and the reflective path runs, so
    // localEventTime takes its declared default.
    if (mask == -25) {
      // All parameters with defaults are set, invoke the constructor directly
      return TriggerEvent.TempoStopEvent(
              destinationId = destinationId ?: throw Util.missingProperty("destinationId",
                      "destinationId", reader),
              stopReason = stopReason ?: throw Util.missingProperty("stopReason", "stopReason",
                      reader),
              applicationState = applicationState ?: throw Util.missingProperty("applicationState",
                      "applicationState", reader),
              eventTime = eventTime!!,
              localEventTime = localEventTime!!
          )
    }
    // Reflectively invoke the synthetic defaults constructor
    @Suppress("UNCHECKED_CAST")
    val localConstructor = this.cachedConstructor ?: TriggerEvent.TempoStopEvent::class.java.getDeclaredConstructor(String::class.java, TriggerEvent.TempoStopEvent.StopReason::class.java, AppState::class.java, Instant::class.java, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.cachedConstructor = it}
    // eventTime and localEventTime may still be null here. The constructor uses the declared
    // default for each one whose mask bit is still set. The trailing null fills the marker
    // parameter that distinguishes this constructor's signature from the public one.
    return localConstructor.newInstance(
      destinationId ?: throw Util.missingProperty("destinationId", "destinationId", reader),
      stopReason ?: throw Util.missingProperty("stopReason", "stopReason", reader),
      applicationState ?: throw Util.missingProperty("applicationState", "applicationState",
          reader),
      eventTime,
      localEventTime,
      mask,
      /* DefaultConstructorMarker */ null
    )
  }

  override fun toJson(writer: JsonWriter, value: TriggerEvent.TempoStopEvent?) {
    // Null values are refused here, so callers that need null must wrap the adapter with
    // nullSafe().
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // Every field is written, including the two time fields that have defaults.
    writer.name("destinationId")
    stringAdapter.toJson(writer, value.destinationId)
    writer.name("stopReason")
    stopReasonAdapter.toJson(writer, value.stopReason)
    writer.name("applicationState")
    appStateAdapter.toJson(writer, value.applicationState)
    writer.name("eventTime")
    instantAdapter.toJson(writer, value.eventTime)
    writer.name("localEventTime")
    stringAdapter.toJson(writer, value.localEventTime)
    writer.endObject()
  }

  /**
   * 49 is the exact length of the result: 21 characters for the prefix, 27 for the type name and 1
   * for the closing parenthesis.
   */
  override fun toString(): String = buildString(49) {
      append("GeneratedJsonAdapter(").append("TriggerEvent.TempoStopEvent").append(')')
    }
}
