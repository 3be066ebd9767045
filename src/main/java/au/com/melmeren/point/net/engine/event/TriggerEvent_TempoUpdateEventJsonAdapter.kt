/*
 * Converts TriggerEvent.TempoUpdateEvent to and from a JSON object with Moshi, following the same
 * read-then-construct pattern as the stop-event adapter. The locations field goes through a
 * List<LocationDetails> adapter that Moshi resolves from a parameterized type. fromJson collects
 * field values while scanning the object, throws for nulls or missing required fields, and picks
 * between the plain constructor and a cached reflective defaults constructor. The choice depends
 * on whether both time fields appeared. toJson always emits all five keys.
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
import org.threeten.bp.Instant
import java.lang.reflect.Constructor

internal class TriggerEvent_TempoUpdateEventJsonAdapter(moshi: Moshi) :
        JsonAdapter<TriggerEvent.TempoUpdateEvent>() {
  /**
   * The position of each name is the index that selectName reports, and the branches in fromJson
   * match it.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("destinationId", "locations",
      "applicationState", "eventTime", "localEventTime")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "destinationId")

  /**
   * Types.newParameterizedType keeps the LocationDetails element type, so Moshi can resolve an
   * element adapter instead of treating the list as raw.
   */
  private val listOfLocationDetailsAdapter: JsonAdapter<List<LocationDetails>> =
        moshi.adapter<List<LocationDetails>>(Types.newParameterizedType(List::class.java,
      LocationDetails::class.java), emptySet(), "locations")

  private val appStateAdapter: JsonAdapter<AppState> = moshi.adapter<AppState>(AppState::class.java,
      emptySet(), "applicationState")

  private val instantAdapter: JsonAdapter<Instant> = moshi.adapter<Instant>(Instant::class.java,
      emptySet(), "eventTime")

  /**
   * Caches the reflective lookup. A race between threads only causes the same constructor to be
   * looked up twice.
   */
  @Volatile
  private var cachedConstructor: Constructor<TriggerEvent.TempoUpdateEvent>? = null

  override fun fromJson(reader: JsonReader): TriggerEvent.TempoUpdateEvent {
    var destinationId: String? = null
    var locations: List<LocationDetails>? = null
    var applicationState: AppState? = null
    var eventTime: Instant? = null
    var localEventTime: String? = null
    // The bits for the defaulted parameters are 3 (eventTime) and 4 (localEventTime). Each one is
    // cleared once its value has been read.
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          destinationId = stringAdapter.fromJson(reader)
                          ?: throw Util.unexpectedNull("destinationId", "destinationId", reader)
        }
        1 -> {
          // A JSON null for the list throws immediately. An empty array is accepted as an empty
          // list.
          locations = listOfLocationDetailsAdapter.fromJson(reader)
                      ?: throw Util.unexpectedNull("locations", "locations", reader)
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
          // skipValue discards a whole nested value, so unknown objects or arrays under
          // unrecognised keys are passed over without error.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // -25 equals -1 & ~8 & ~16, so this holds only if both time fields were read. If only
    // localEventTime was read, mask is -9 and eventTime gets its default through the reflective
    // constructor.
    if (mask == -25) {
      // All parameters with defaults are set, invoke the constructor directly
      return TriggerEvent.TempoUpdateEvent(
              destinationId = destinationId ?: throw Util.missingProperty("destinationId",
                      "destinationId", reader),
              locations = locations ?: throw Util.missingProperty("locations", "locations",
                      reader),
              applicationState = applicationState ?:
                      throw Util.missingProperty("applicationState", "applicationState", reader),
              eventTime = eventTime!!,
              localEventTime = localEventTime!!
          )
    }
    // Reflectively invoke the synthetic defaults constructor
    @Suppress("UNCHECKED_CAST")
    val localConstructor = this.cachedConstructor ?: TriggerEvent.TempoUpdateEvent::class.java.getDeclaredConstructor(String::class.java, List::class.java, AppState::class.java, Instant::class.java, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.cachedConstructor = it}
    // The lookup uses raw List::class.java because generic type arguments are erased in the JVM
    // constructor signature. The mask tells the constructor which null time arguments to replace
    // with defaults.
    return localConstructor.newInstance(
      destinationId ?: throw Util.missingProperty("destinationId", "destinationId", reader),
      locations ?: throw Util.missingProperty("locations", "locations", reader),
      applicationState ?: throw Util.missingProperty("applicationState", "applicationState",
          reader),
      eventTime,
      localEventTime,
      mask,
      /* DefaultConstructorMarker */ null
    )
  }

  override fun toJson(writer: JsonWriter, value: TriggerEvent.TempoUpdateEvent?) {
    // Throws rather than writing JSON null, so a nullable field of this type needs the adapter
    // wrapped with nullSafe().
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("destinationId")
    stringAdapter.toJson(writer, value.destinationId)
    writer.name("locations")
    listOfLocationDetailsAdapter.toJson(writer, value.locations)
    writer.name("applicationState")
    appStateAdapter.toJson(writer, value.applicationState)
    writer.name("eventTime")
    instantAdapter.toJson(writer, value.eventTime)
    writer.name("localEventTime")
    stringAdapter.toJson(writer, value.localEventTime)
    writer.endObject()
  }

  /**
   * 51 is the exact result length: the 21-character prefix, the 29-character type name and the
   * closing parenthesis.
   */
  override fun toString(): String = buildString(51) {
      append("GeneratedJsonAdapter(").append("TriggerEvent.TempoUpdateEvent").append(')')
    }
}
