/*
 * Reads and writes TriggerEvent.TempoUpdateEvent as a JSON object of five fields, including a list
 * of RealLocationDetails decoded element by element. fromJson collects fields by index from the
 * options table and ignores names it does not know. A mask tracks whether eventTime and
 * localEventTime arrived, and that decides between calling the constructor directly and calling
 * the default-filling constructor, which is found reflectively and cached. toJson emits every
 * field in a fixed order.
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
import org.threeten.bp.Instant

@Suppress("UNUSED_EXPRESSION", "DEPRECATION", "RemoveEmptyPrimaryConstructor",
  "UnnecessaryParentheses")
internal class TriggerEvent_TempoUpdateEventJsonAdapter(moshi: Moshi) :
  JsonAdapter<TriggerEvent.TempoUpdateEvent>() {
  /**
   * selectName returns the index of the matched name here, and fromJson's when branches assume
   * exactly this order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("destinationId",
      "locations",
      "applicationState", "eventTime", "localEventTime")

  /**
   * The same adapter serves destinationId and localEventTime.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(),
      "destinationId")

  /**
   * The parameterized List<RealLocationDetails> type makes Moshi decode each element with the
   * adapter for RealLocationDetails.
   */
  private val listOfRealLocationDetailsAdapter: JsonAdapter<List<RealLocationDetails>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, RealLocationDetails::class.java),
      emptySet(), "locations")

  private val appStateAdapter: JsonAdapter<AppState> = moshi.adapter(AppState::class.java,
      emptySet(), "applicationState")

  private val instantAdapter: JsonAdapter<Instant> = moshi.adapter(Instant::class.java, emptySet(),
      "eventTime")

  /**
   * Starts null and is filled on the first fromJson call that needs defaults. Volatile publishes
   * it across threads, and concurrent first calls merely repeat the lookup.
   */
  @Volatile
  private var constructorRef: Constructor<TriggerEvent.TempoUpdateEvent>? = null

  override fun toString(): String = buildString(51) {
      append("GeneratedJsonAdapter(").append("TriggerEvent.TempoUpdateEvent").append(')') }

  public override fun fromJson(reader: JsonReader): TriggerEvent.TempoUpdateEvent {
      var destinationId: String? = null
      var locations: List<RealLocationDetails>? = null
      var applicationState: AppState? = null
      var eventTime: Instant? = null
      var localEventTime: String? = null
    // Starts as all ones, meaning every defaultable parameter uses its default. Reading eventTime
    // clears bit 3 (0x08), and reading localEventTime clears bit 4 (0x10).
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
            destinationId = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("destinationId", "destinationId", reader)
        }
        1 -> {
            // A null JSON value throws immediately. A missing "locations" key is detected only
            // after the object ends.
            locations = listOfRealLocationDetailsAdapter.fromJson(reader)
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

          // Mark eventTime as present so its default is not used.
          mask0 = mask0 and 0x00000008.inv()
        }
        4 -> {
          localEventTime = stringAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("localEventTime", "localEventTime", reader)

          // Mark localEventTime as present so its default is not used.
          mask0 = mask0 and 0x00000010.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Discards the unknown field's value, including any nested structure, so the next
          // hasNext sees the following name.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The mask equals 0xffffffe7 only when both bits 3 and 4 were cleared. If localEventTime alone
    // is missing, the mask is 0xffffffef and the reflective branch applies the default.
    if (mask0 == 0xffffffe7.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return TriggerEvent.TempoUpdateEvent(
          destinationId = destinationId ?: throw Util.missingProperty("destinationId",
              "destinationId", reader),
          locations = locations ?: throw Util.missingProperty("locations", "locations", reader),
          applicationState = applicationState ?: throw Util.missingProperty("applicationState",
              "applicationState", reader),
          eventTime = eventTime as Instant,
          localEventTime = localEventTime as String
      )
    } else {
      // The list parameter is looked up as raw List because generic types are erased at runtime.
      // The trailing int and marker parameters belong to the constructor Kotlin generates for
      // default arguments.
      val localConstructor: Constructor<TriggerEvent.TempoUpdateEvent> = this.constructorRef ?:
          TriggerEvent.TempoUpdateEvent::class.java.getDeclaredConstructor(String::class.java,
          List::class.java, AppState::class.java, Instant::class.java, String::class.java,
          Int::class.javaPrimitiveType!!, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        // Caches the resolved constructor for later calls.
        this.constructorRef = it }
      // Passes null for any absent defaulted field, and the matching set bit in mask0 tells the
      // constructor to substitute the default. destinationId, locations and applicationState must
      // all be present or missingProperty is thrown.
      return localConstructor.newInstance(
          destinationId ?: throw Util.missingProperty("destinationId", "destinationId", reader),
          locations ?: throw Util.missingProperty("locations", "locations", reader),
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
   * Writing a null value throws, and callers needing null support must wrap the adapter with
   * nullSafe.
   */
  public override fun toJson(writer: JsonWriter, value_: TriggerEvent.TempoUpdateEvent?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Every field is written, including the two defaulted ones, so they are never omitted from the
    // output.
    writer.beginObject()
    writer.name("destinationId")
    stringAdapter.toJson(writer, value_.destinationId)
    writer.name("locations")
    listOfRealLocationDetailsAdapter.toJson(writer, value_.locations)
    writer.name("applicationState")
    appStateAdapter.toJson(writer, value_.applicationState)
    writer.name("eventTime")
    instantAdapter.toJson(writer, value_.eventTime)
    writer.name("localEventTime")
    stringAdapter.toJson(writer, value_.localEventTime)
    writer.endObject()
  }
}
