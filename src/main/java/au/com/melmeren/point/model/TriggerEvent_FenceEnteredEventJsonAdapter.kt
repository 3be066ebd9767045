/*
 * Converts a fence-entered trigger event to and from a JSON object through Moshi, handing each
 * field to an adapter for its type that is looked up once when this adapter is built. Reading goes
 * through the object's keys, keeps each recognised value in a local, and records in a bit mask
 * which of the two defaulted fields, eventTime and localEventTime, were present. When both were
 * present the constructor is called directly. Otherwise a constructor that applies Kotlin default
 * values is found by reflection, cached in a volatile field and called with the mask. Writing
 * emits all six fields in a fixed order.
 */
package au.com.melmeren.point.model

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

internal class TriggerEvent_FenceEnteredEventJsonAdapter(moshi: Moshi) :
    JsonAdapter<TriggerEvent.FenceEnteredEvent>() {

  /**
   * The order of names here fixes the index that selectName returns, so reordering or inserting a
   * name must be matched by the branch numbers in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("fenceId", "fenceName",
      "locations", "applicationState", "eventTime", "localEventTime")

  private val uUIDAdapter: JsonAdapter<UUID> = moshi.adapter<UUID>(UUID::class.java, emptySet(),
      "fenceId")

  /**
   * A single String adapter serves both fenceName and localEventTime.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "fenceName")

  /**
   * The parameterized List<RealLocationDetails> type makes Moshi decode each element as
   * RealLocationDetails.
   */
  private val listOfRealLocationDetailsAdapter: JsonAdapter<List<RealLocationDetails>> =
      moshi.adapter<List<RealLocationDetails>>(Types.newParameterizedType(List::class.java,
      RealLocationDetails::class.java), emptySet(), "locations")

  private val appStateAdapter: JsonAdapter<AppState> = moshi.adapter<AppState>(AppState::class.java,
      emptySet(), "applicationState")

  private val instantAdapter: JsonAdapter<Instant> = moshi.adapter<Instant>(Instant::class.java,
      emptySet(), "eventTime")

  /**
   * Holds the defaults-applying constructor after the first lookup; volatile so a lookup made on
   * one thread is seen by later calls on other threads.
   */
  @Volatile
  private var constructorRef: Constructor<TriggerEvent.FenceEnteredEvent>? = null

  /**
   * Capacity 52 is the exact length built: 21 characters of prefix, 30 of type name and the
   * closing parenthesis.
   */
  override fun toString(): String = buildString(52) {
      append("GeneratedJsonAdapter(").append("TriggerEvent.FenceEnteredEvent").append(')') }

  override fun fromJson(reader: JsonReader): TriggerEvent.FenceEnteredEvent {
    var fenceId: UUID? = null
    var fenceName: String? = null
    var locations: List<RealLocationDetails>? = null
    var applicationState: AppState? = null
    var eventTime: Instant? = null
    var localEventTime: String? = null
    // Starts with every bit set; reading eventTime clears bit 4 and reading localEventTime clears
    // bit 5, their positions among the constructor parameters, and a bit left set makes the
    // defaults constructor use that parameter's default.
    var mask0 = -1

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // A key missing from options is skipped along with its whole value, so unknown fields
          // are ignored rather than rejected.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // An explicit JSON null fails through Util.unexpectedNull instead of being stored; if a
          // key appears twice, the later value overwrites the earlier one.
          fenceId = uUIDAdapter.fromJson(reader) ?: throw Util.unexpectedNull("fenceId", "fenceId",
              reader)
        }
        1 -> {
          fenceName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("fenceName",
              "fenceName", reader)
        }
        2 -> {
          locations = listOfRealLocationDetailsAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("locations", "locations", reader)
        }
        3 -> {
          applicationState = appStateAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("applicationState", "applicationState", reader)
        }
        4 -> {
          eventTime = instantAdapter.fromJson(reader) ?: throw Util.unexpectedNull("eventTime",
              "eventTime", reader)
          mask0 = mask0 and 0x10.inv()
        }
        5 -> {
          localEventTime = stringAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("localEventTime", "localEventTime", reader)
          mask0 = mask0 and 0x20.inv()
        }
      }
    }
    reader.endObject()
    // With both defaulted fields read, mask0 is -1 with 0x10 and 0x20 cleared, giving 0xffffffcf;
    // if only eventTime was read, the mask is 0xffffffef and the else branch runs, so
    // localEventTime takes its default.
    if (mask0 == 0xffffffcf.toInt()) {
      // Every parameter with a default value was read, so the constructor can be called directly
      @Suppress("UNCHECKED_CAST")
      return TriggerEvent.FenceEnteredEvent(
          fenceId = fenceId ?: throw Util.missingProperty("fenceId", "fenceId", reader),
          fenceName = fenceName ?: throw Util.missingProperty("fenceName", "fenceName", reader),
          locations = locations ?: throw Util.missingProperty("locations", "locations", reader),
          applicationState = applicationState ?:
              throw Util.missingProperty("applicationState", "applicationState", reader),
          eventTime = eventTime ?: throw NullPointerException(
              "null cannot be cast to non-null type org.threeten.bp.Instant"),
          localEventTime = localEventTime ?: throw NullPointerException(
              "null cannot be cast to non-null type kotlin.String")) }
    else {
      // Reflection fallback so missing parameters take their default values
      val localConstructor: Constructor<TriggerEvent.FenceEnteredEvent> =
          this.constructorRef ?: TriggerEvent.FenceEnteredEvent::class.java.getDeclaredConstructor(
              UUID::class.java, String::class.java,
              List::class.java, AppState::class.java, Instant::class.java, String::class.java,
              Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // Arguments follow constructor parameter order; eventTime or localEventTime may be null here
      // because set mask bits replace them with defaults, and the final null fills the marker
      // parameter; a missing required field throws missingProperty, and the first one absent in
      // this order is the one reported.
      return localConstructor.newInstance(
          fenceId ?: throw Util.missingProperty("fenceId", "fenceId", reader),
          fenceName ?: throw Util.missingProperty("fenceName", "fenceName", reader),
          locations ?: throw Util.missingProperty("locations", "locations", reader),
          applicationState ?: throw Util.missingProperty("applicationState", "applicationState",
              reader),
          eventTime,
          localEventTime,
          mask0,
          null)
    }
  }

  /**
   * Writes every field, the defaulted ones included, so the output always holds all six keys in
   * this order and reads back through the direct-constructor path.
   */
  override fun toJson(writer: JsonWriter, value: TriggerEvent.FenceEnteredEvent?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.") }
    writer.beginObject()
    writer.name("fenceId")
    uUIDAdapter.toJson(writer, value.fenceId)
    writer.name("fenceName")
    stringAdapter.toJson(writer, value.fenceName)
    writer.name("locations")
    listOfRealLocationDetailsAdapter.toJson(writer, value.locations)
    writer.name("applicationState")
    appStateAdapter.toJson(writer, value.applicationState)
    writer.name("eventTime")
    instantAdapter.toJson(writer, value.eventTime)
    writer.name("localEventTime")
    stringAdapter.toJson(writer, value.localEventTime)
    writer.endObject()
  }
}
