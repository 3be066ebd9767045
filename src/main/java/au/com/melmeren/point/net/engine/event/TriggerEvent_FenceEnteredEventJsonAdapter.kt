/*
 * Converts TriggerEvent.FenceEnteredEvent to and from a JSON object with seven named properties.
 * It uses one child Moshi adapter per property type, each obtained once from the Moshi instance
 * given to the constructor. fromJson matches each name against a precomputed options table and
 * keeps each decoded value in a local variable. It also records in a bitmask which of eventTime
 * and localEventTime were seen, the only two properties allowed to be absent. If both were seen it
 * calls the primary constructor; otherwise it calls the Kotlin default-arguments constructor,
 * which it finds by reflection once and then caches. toJson writes every property back in a fixed
 * order.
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

class TriggerEvent_FenceEnteredEventJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TriggerEvent.FenceEnteredEvent>() {
  /**
   * The order of names here fixes the index that selectName returns, so it must match the when
   * branches in fromJson: "fenceId" is 0 and "localEventTime" is 6.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("fenceId", "fenceName",
      "locations", "crossedFences", "applicationState", "eventTime", "localEventTime")

  private val fenceIdAdapter: JsonAdapter<UUID> = moshi.adapter(UUID::class.java, emptySet(),
      "fenceId")

  /**
   * Used for both String properties, fenceName and localEventTime.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "fenceName")

  private val locationsAdapter: JsonAdapter<List<LocationDetails>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, LocationDetails::class.java),
      emptySet(), "locations")

  private val crossedFencesAdapter: JsonAdapter<List<CrossedFence>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, CrossedFence::class.java),
      emptySet(), "crossedFences")

  private val applicationStateAdapter: JsonAdapter<AppState> = moshi.adapter(AppState::class.java,
      emptySet(), "applicationState")

  private val eventTimeAdapter: JsonAdapter<Instant> = moshi.adapter(Instant::class.java, emptySet(),
      "eventTime")

  @Volatile
  private var constructorRef: Constructor<TriggerEvent.FenceEnteredEvent>? = null

  override fun fromJson(reader: JsonReader): TriggerEvent.FenceEnteredEvent {
    var localEventTime: String? = null
    // All 32 bits start set. A bit is cleared once its default-capable property is read: bit 5 for
    // eventTime and bit 6 for localEventTime, matching their parameter positions.
    var mask = -1
    var fenceId: UUID? = null
    var fenceName: String? = null
    var locations: List<LocationDetails>? = null
    var crossedFences: List<CrossedFence>? = null
    var applicationState: AppState? = null
    var eventTime: Instant? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Duplicate names are not rejected; a later value simply overwrites the earlier one in its
      // local variable.
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // An explicit JSON null for any property throws at once, while an absent property is
          // only reported after the object ends.
          fenceId = fenceIdAdapter.fromJson(reader) ?: throw Util.unexpectedNull("fenceId",
              "fenceId", reader)
        }
        1 -> {
          fenceName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("fenceName",
              "fenceName", reader)
        }
        2 -> {
          locations = locationsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("locations",
              "locations", reader)
        }
        3 -> {
          crossedFences = crossedFencesAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "crossedFences", "crossedFences", reader)
        }
        4 -> {
          applicationState = applicationStateAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "applicationState", "applicationState", reader)
        }
        5 -> {
          eventTime = eventTimeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("eventTime",
              "eventTime", reader)
          // Clears bit 5 (0x20), so a mask of -1 becomes 0xffffffdf.
          mask = mask and 0xffffffdf.toInt()
        }
        6 -> {
          localEventTime = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "localEventTime", "localEventTime", reader)
          // Clears bit 6 (0x40). Once both are read the mask is 0xffffff9f, the value the
          // direct-constructor check below tests for.
          mask = mask and 0xffffffbf.toInt()
        }
      }
    }
    reader.endObject()
    // Taken only when both bits were cleared, so eventTime and localEventTime cannot be null here.
    // The other properties still throw missingProperty if absent.
    if (mask == 0xffffff9f.toInt()) {
      // All parameters with defaults are non-null, we can call the constructor
      @Suppress("UNCHECKED_CAST")
      return TriggerEvent.FenceEnteredEvent(
          fenceId = fenceId ?: throw Util.missingProperty("fenceId", "fenceId", reader),
          fenceName = fenceName ?: throw Util.missingProperty("fenceName", "fenceName", reader),
          locations = locations ?: throw Util.missingProperty("locations", "locations", reader),
          crossedFences = crossedFences ?: throw Util.missingProperty("crossedFences",
              "crossedFences", reader),
          applicationState = applicationState ?: throw
              Util.missingProperty("applicationState", "applicationState", reader),
          eventTime = eventTime!!,
          localEventTime = localEventTime!!
      )
    }

    // Reached when at least one of the two was absent. For example, reading only eventTime leaves
    // the mask at 0xffffffdf, with bit 6 still set, so localEventTime takes its declared default.
    @Suppress("UNCHECKED_CAST")
    var localConstructor = this.constructorRef
    if (localConstructor == null) {
      // The parameter types must match the declared constructor exactly, followed by the Int mask
      // and the marker type. Any mismatch makes getDeclaredConstructor throw
      // NoSuchMethodException.
      localConstructor = TriggerEvent.FenceEnteredEvent::class.java.getDeclaredConstructor(
          UUID::class.java, String::class.java, List::class.java, List::class.java,
          AppState::class.java, Instant::class.java, String::class.java, Integer.TYPE,
          Util.DEFAULT_CONSTRUCTOR_MARKER)
      this.constructorRef = localConstructor
    }
    // A null eventTime or localEventTime is passed as is, because its set mask bit makes the
    // constructor use the default instead. The final null fills the marker slot.
    return localConstructor.newInstance(
        fenceId ?: throw Util.missingProperty("fenceId", "fenceId", reader),
        fenceName ?: throw Util.missingProperty("fenceName", "fenceName", reader),
        locations ?: throw Util.missingProperty("locations", "locations", reader),
        crossedFences ?: throw Util.missingProperty("crossedFences", "crossedFences", reader),
            applicationState ?: throw Util.missingProperty("applicationState", "applicationState",
            reader),
        eventTime,
        localEventTime,
        mask,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value: TriggerEvent.FenceEnteredEvent?) {
    // Null input is refused; callers that need nulls wrap this adapter with nullSafe().
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // All seven properties are written, including the two that may be absent when reading.
    writer.beginObject()
    writer.name("fenceId")
    fenceIdAdapter.toJson(writer, value.fenceId)
    writer.name("fenceName")
    stringAdapter.toJson(writer, value.fenceName)
    writer.name("locations")
    locationsAdapter.toJson(writer, value.locations)
    writer.name("crossedFences")
    crossedFencesAdapter.toJson(writer, value.crossedFences)
    writer.name("applicationState")
    applicationStateAdapter.toJson(writer, value.applicationState)
    writer.name("eventTime")
    eventTimeAdapter.toJson(writer, value.eventTime)
    writer.name("localEventTime")
    stringAdapter.toJson(writer, value.localEventTime)
    writer.endObject()
  }

  /**
   * 52 is the exact length of the result: "GeneratedJsonAdapter(" (21 characters), the
   * 30-character class label and the closing parenthesis.
   */
  override fun toString(): String = buildString(52) {
    append("GeneratedJsonAdapter(").append("TriggerEvent.FenceEnteredEvent").append(')') }
}
