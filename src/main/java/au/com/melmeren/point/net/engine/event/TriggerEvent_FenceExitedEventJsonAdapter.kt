/*
 * Converts TriggerEvent.FenceExitedEvent to and from a JSON object with nine named properties. It
 * uses child Moshi adapters taken once from the given Moshi instance, and one adapter is shared by
 * each pair of properties of the same type. fromJson reads names through an options table into
 * local variables and tracks in a bitmask whether eventTime and localEventTime, the only optional
 * properties, were present. With both present it calls the primary constructor directly; otherwise
 * it uses the Kotlin default-arguments constructor, which it looks up by reflection once and
 * caches. toJson always emits all nine properties in a fixed order.
 */
package au.com.melmeren.point.net.engine.event

import au.com.melmeren.point.model.LocationDetails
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

class TriggerEvent_FenceExitedEventJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TriggerEvent.FenceExitedEvent>() {
  /**
   * The order of names sets the indices returned by selectName and must match the when branches
   * below: "eventTime" is 7 and "localEventTime" is 8.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("fenceId", "fenceName",
      "distance", "distanceRequired", "dwellTime", "locations", "applicationState", "eventTime",
      "localEventTime")

  private val fenceIdAdapter: JsonAdapter<UUID> = moshi.adapter(UUID::class.java, emptySet(),
      "fenceId")

  /**
   * Serves both fenceName and localEventTime.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "fenceName")

  /**
   * One adapter decodes both distance and distanceRequired. Double::class.java is the primitive
   * double class here.
   */
  private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java,
      emptySet(), "distance")

  /**
   * Long::class.java is the primitive long class; this adapter reads and writes dwellTime.
   */
  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java,
      emptySet(), "dwellTime")

  private val locationsAdapter: JsonAdapter<List<LocationDetails>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, LocationDetails::class.java),
      emptySet(), "locations")

  private val applicationStateAdapter: JsonAdapter<AppState> = moshi.adapter(AppState::class.java,
      emptySet(), "applicationState")

  private val eventTimeAdapter: JsonAdapter<Instant> = moshi.adapter(Instant::class.java, emptySet(),
      "eventTime")

  @Volatile
  private var constructorRef: Constructor<TriggerEvent.FenceExitedEvent>? = null

  override fun fromJson(reader: JsonReader): TriggerEvent.FenceExitedEvent {
    var localEventTime: String? = null
    // Starts with every bit set. Bit 7 is cleared when eventTime is read and bit 8 when
    // localEventTime is read, matching their parameter indices.
    var mask = -1
    var fenceId: UUID? = null
    var fenceName: String? = null
    var distance: Double? = null
    var distanceRequired: Double? = null
    var dwellTime: Long? = null
    var locations: List<LocationDetails>? = null
    var applicationState: AppState? = null
    var eventTime: Instant? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // A repeated name is accepted, and its last value wins.
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // An explicit JSON null throws immediately for every property, optional ones included,
          // while a missing property is only detected after endObject.
          fenceId = fenceIdAdapter.fromJson(reader) ?: throw Util.unexpectedNull("fenceId",
              "fenceId", reader)
        }
        1 -> {
          fenceName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("fenceName",
              "fenceName", reader)
        }
        2 -> {
          distance = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("distance",
              "distance", reader)
        }
        3 -> {
          distanceRequired = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "distanceRequired", "distanceRequired", reader)
        }
        4 -> {
          dwellTime = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("dwellTime",
              "dwellTime", reader)
        }
        5 -> {
          locations = locationsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("locations",
              "locations", reader)
        }
        6 -> {
          applicationState = applicationStateAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "applicationState", "applicationState", reader)
        }
        7 -> {
          eventTime = eventTimeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("eventTime",
              "eventTime", reader)
          // Clears bit 7 (0x80), so a mask of -1 becomes 0xffffff7f.
          mask = mask and 0xffffff7f.toInt()
        }
        8 -> {
          localEventTime = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "localEventTime", "localEventTime", reader)
          // Clears bit 8 (0x100). With both read the mask becomes 0xfffffe7f, which the check
          // after the loop compares against.
          mask = mask and 0xfffffeff.toInt()
        }
      }
    }
    reader.endObject()
    // Taken only when both optional values were read, which is why the non-null assertions on
    // eventTime and localEventTime cannot fail. Required properties still throw missingProperty if
    // absent.
    if (mask == 0xfffffe7f.toInt()) {
      // All parameters with defaults are non-null, we can call the constructor
      @Suppress("UNCHECKED_CAST")
      return TriggerEvent.FenceExitedEvent(
          fenceId = fenceId ?: throw Util.missingProperty("fenceId", "fenceId", reader),
          fenceName = fenceName ?: throw Util.missingProperty("fenceName", "fenceName", reader),
          distance = distance ?: throw Util.missingProperty("distance", "distance", reader),
          distanceRequired = distanceRequired ?: throw Util.missingProperty("distanceRequired",
              "distanceRequired", reader),
          dwellTime = dwellTime ?: throw Util.missingProperty("dwellTime", "dwellTime", reader),
          locations = locations ?: throw Util.missingProperty("locations", "locations", reader),
          applicationState = applicationState ?: throw
              Util.missingProperty("applicationState", "applicationState", reader),
          eventTime = eventTime!!,
          localEventTime = localEventTime!!
      )
    }

    // Used when an optional value was absent. For example, reading only localEventTime leaves the
    // mask at 0xfffffeff, with bit 7 set, so eventTime takes its declared default.
    @Suppress("UNCHECKED_CAST")
    var localConstructor = this.constructorRef
    if (localConstructor == null) {
      // Primitive classes for distance, distanceRequired and dwellTime match the constructor's
      // double, double and long parameters. Boxed classes would not be found and would make the
      // lookup throw NoSuchMethodException.
      localConstructor = TriggerEvent.FenceExitedEvent::class.java.getDeclaredConstructor(
          UUID::class.java, String::class.java, Double::class.javaPrimitiveType,
          Double::class.javaPrimitiveType, Long::class.javaPrimitiveType, List::class.java,
          AppState::class.java, Instant::class.java, String::class.java, Integer.TYPE,
          Util.DEFAULT_CONSTRUCTOR_MARKER)
      this.constructorRef = localConstructor
    }
    // The mask tells the constructor which arguments to replace with defaults, so a null eventTime
    // or localEventTime here is ignored. The trailing null fills the marker parameter.
    return localConstructor.newInstance(
        fenceId ?: throw Util.missingProperty("fenceId", "fenceId", reader),
        fenceName ?: throw Util.missingProperty("fenceName", "fenceName", reader),
        distance ?: throw Util.missingProperty("distance", "distance", reader),
        distanceRequired ?: throw Util.missingProperty("distanceRequired", "distanceRequired",
            reader),
        dwellTime ?: throw Util.missingProperty("dwellTime", "dwellTime", reader),
        locations ?: throw Util.missingProperty("locations", "locations", reader),
        applicationState ?: throw Util.missingProperty("applicationState", "applicationState",
            reader),
        eventTime,
        localEventTime,
        mask,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value: TriggerEvent.FenceExitedEvent?) {
    // A null value is rejected with a message pointing to nullSafe() for callers that need to
    // write nulls.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // All nine properties are written, so a value read with defaults is written back with those
    // defaults filled in.
    writer.beginObject()
    writer.name("fenceId")
    fenceIdAdapter.toJson(writer, value.fenceId)
    writer.name("fenceName")
    stringAdapter.toJson(writer, value.fenceName)
    writer.name("distance")
    doubleAdapter.toJson(writer, value.distance)
    writer.name("distanceRequired")
    doubleAdapter.toJson(writer, value.distanceRequired)
    writer.name("dwellTime")
    longAdapter.toJson(writer, value.dwellTime)
    writer.name("locations")
    locationsAdapter.toJson(writer, value.locations)
    writer.name("applicationState")
    applicationStateAdapter.toJson(writer, value.applicationState)
    writer.name("eventTime")
    eventTimeAdapter.toJson(writer, value.eventTime)
    writer.name("localEventTime")
    stringAdapter.toJson(writer, value.localEventTime)
    writer.endObject()
  }

  /**
   * 51 is the exact result length: 21 characters for "GeneratedJsonAdapter(", 29 for the class
   * label and 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(51) {
    append("GeneratedJsonAdapter(").append("TriggerEvent.FenceExitedEvent").append(')') }
}
