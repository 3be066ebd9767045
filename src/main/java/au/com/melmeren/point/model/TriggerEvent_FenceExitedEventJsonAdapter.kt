/*
 * Converts a fence-exited trigger event to and from a JSON object through Moshi, with one adapter
 * per field type, each looked up once when this adapter is built. Reading stores each recognised
 * value in a local and clears a mask bit for each of the two defaulted fields, eventTime and
 * localEventTime, that appears. When both appear the constructor is called directly. Otherwise a
 * constructor that fills in Kotlin defaults is found by reflection, cached, and called with the
 * mask. Writing emits all nine fields in a fixed order.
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

internal class TriggerEvent_FenceExitedEventJsonAdapter(moshi: Moshi) :
    JsonAdapter<TriggerEvent.FenceExitedEvent>() {

  /**
   * The position of each name is the index selectName returns, so the branch numbers in fromJson
   * depend on this order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("fenceId", "fenceName",
      "distance", "distanceRequired", "dwellTime", "locations", "applicationState", "eventTime",
      "localEventTime")

  private val uUIDAdapter: JsonAdapter<UUID> = moshi.adapter<UUID>(UUID::class.java, emptySet(),
      "fenceId")

  /**
   * Shared by fenceName and localEventTime.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "fenceName")

  /**
   * Shared by distance and distanceRequired; Double::class.java here is the primitive double
   * class.
   */
  private val doubleAdapter: JsonAdapter<Double> = moshi.adapter<Double>(Double::class.java,
      emptySet(), "distance")

  /**
   * Long::class.java is the primitive long class, matching the non-null dwellTime.
   */
  private val longAdapter: JsonAdapter<Long> = moshi.adapter<Long>(Long::class.java, emptySet(),
      "dwellTime")

  /**
   * The parameterized list type makes Moshi decode each element as RealLocationDetails.
   */
  private val listOfRealLocationDetailsAdapter: JsonAdapter<List<RealLocationDetails>> =
      moshi.adapter<List<RealLocationDetails>>(Types.newParameterizedType(List::class.java,
      RealLocationDetails::class.java), emptySet(), "locations")

  private val appStateAdapter: JsonAdapter<AppState> = moshi.adapter<AppState>(AppState::class.java,
      emptySet(), "applicationState")

  private val instantAdapter: JsonAdapter<Instant> = moshi.adapter<Instant>(Instant::class.java,
      emptySet(), "eventTime")

  /**
   * Caches the defaults-applying constructor; volatile so a lookup made on one thread is seen by
   * later calls on other threads.
   */
  @Volatile
  private var constructorRef: Constructor<TriggerEvent.FenceExitedEvent>? = null

  /**
   * Capacity 51 is the exact length built: 21 characters of prefix, 29 of type name and the
   * closing parenthesis.
   */
  override fun toString(): String = buildString(51) {
      append("GeneratedJsonAdapter(").append("TriggerEvent.FenceExitedEvent").append(')') }

  override fun fromJson(reader: JsonReader): TriggerEvent.FenceExitedEvent {
    var fenceId: UUID? = null
    var fenceName: String? = null
    var distance: Double? = null
    var distanceRequired: Double? = null
    var dwellTime: Long? = null
    var locations: List<RealLocationDetails>? = null
    var applicationState: AppState? = null
    var eventTime: Instant? = null
    var localEventTime: String? = null
    // All bits start set; bit 7 (eventTime) and bit 8 (localEventTime) match those parameters'
    // positions, and each bit still set asks the defaults constructor to use that parameter's
    // default.
    var mask0 = -1

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown keys and their values, nested ones included, are skipped without error.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // A JSON null in any field throws through Util.unexpectedNull rather than being treated
          // as absent; a repeated key overwrites the value read earlier.
          fenceId = uUIDAdapter.fromJson(reader) ?: throw Util.unexpectedNull("fenceId", "fenceId",
              reader)
        }
        1 -> {
          fenceName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("fenceName",
              "fenceName", reader)
        }
        2 -> {
          // distance and distanceRequired go through the same adapter into separate locals, and
          // neither touches the mask, so both are required.
          distance = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("distance",
              "distance", reader)
        }
        3 -> {
          distanceRequired = doubleAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("distanceRequired", "distanceRequired", reader)
        }
        4 -> {
          dwellTime = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("dwellTime",
              "dwellTime", reader)
        }
        5 -> {
          locations = listOfRealLocationDetailsAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("locations", "locations", reader)
        }
        6 -> {
          applicationState = appStateAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("applicationState", "applicationState", reader)
        }
        7 -> {
          eventTime = instantAdapter.fromJson(reader) ?: throw Util.unexpectedNull("eventTime",
              "eventTime", reader)
          // Clearing 0x80 turns -1 into 0xffffff7f.
          mask0 = mask0 and 0x80.inv()
        }
        8 -> {
          localEventTime = stringAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("localEventTime", "localEventTime", reader)
          // Clearing 0x100 as well gives 0xfffffe7f, the value the check after the loop compares
          // against.
          mask0 = mask0 and 0x100.inv()
        }
      }
    }
    reader.endObject()
    // Only the case where both defaulted fields were read matches; if only eventTime was read, the
    // mask is 0xfffffeff, bit 8 stays set, and the else branch lets localEventTime take its
    // default; if neither was read, the mask stays -1.
    if (mask0 == 0xfffffe7f.toInt()) {
      // Every parameter with a default value was read, so the constructor can be called directly
      @Suppress("UNCHECKED_CAST")
      return TriggerEvent.FenceExitedEvent(
          fenceId = fenceId ?: throw Util.missingProperty("fenceId", "fenceId", reader),
          fenceName = fenceName ?: throw Util.missingProperty("fenceName", "fenceName", reader),
          distance = distance ?: throw Util.missingProperty("distance", "distance", reader),
          distanceRequired = distanceRequired ?:
              throw Util.missingProperty("distanceRequired", "distanceRequired", reader),
          dwellTime = dwellTime ?: throw Util.missingProperty("dwellTime", "dwellTime", reader),
          locations = locations ?: throw Util.missingProperty("locations", "locations", reader),
          applicationState = applicationState ?:
              throw Util.missingProperty("applicationState", "applicationState", reader),
          eventTime = eventTime ?: throw NullPointerException(
              "null cannot be cast to non-null type org.threeten.bp.Instant"),
          localEventTime = localEventTime ?: throw NullPointerException(
              "null cannot be cast to non-null type kotlin.String")) }
    else {
      // Reflection fallback so missing parameters take their default values
      val localConstructor: Constructor<TriggerEvent.FenceExitedEvent> =
          this.constructorRef ?: TriggerEvent.FenceExitedEvent::class.java.getDeclaredConstructor(
              UUID::class.java, String::class.java,
              Double::class.java, Double::class.java, Long::class.java, List::class.java,
              AppState::class.java, Instant::class.java, String::class.java, Integer.TYPE,
              Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // The first nine arguments follow parameter order; the defaulted pair may be null because
      // their set mask bits make the constructor use defaults, and the final null fills the marker
      // parameter.
      return localConstructor.newInstance(
          fenceId ?: throw Util.missingProperty("fenceId", "fenceId", reader),
          fenceName ?: throw Util.missingProperty("fenceName", "fenceName", reader),
          distance ?: throw Util.missingProperty("distance", "distance", reader),
          distanceRequired ?:
              throw Util.missingProperty("distanceRequired", "distanceRequired", reader),
          dwellTime ?: throw Util.missingProperty("dwellTime", "dwellTime", reader),
          locations ?: throw Util.missingProperty("locations", "locations", reader),
          applicationState ?:
              throw Util.missingProperty("applicationState", "applicationState", reader),
          eventTime,
          localEventTime,
          mask0,
          null)
    }
  }

  /**
   * Every field is written, the defaulted ones included, in the same order as options, so the
   * output reads back through the direct-constructor path.
   */
  override fun toJson(writer: JsonWriter, value: TriggerEvent.FenceExitedEvent?) {
    if (value == null) {
      // Null input is rejected here; null output needs the nullSafe wrapper named in the message.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.") }
    writer.beginObject()
    writer.name("fenceId")
    uUIDAdapter.toJson(writer, value.fenceId)
    writer.name("fenceName")
    stringAdapter.toJson(writer, value.fenceName)
    writer.name("distance")
    doubleAdapter.toJson(writer, value.distance)
    writer.name("distanceRequired")
    doubleAdapter.toJson(writer, value.distanceRequired)
    writer.name("dwellTime")
    longAdapter.toJson(writer, value.dwellTime)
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
