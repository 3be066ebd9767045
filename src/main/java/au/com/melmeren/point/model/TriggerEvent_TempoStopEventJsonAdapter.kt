/*
 * Converts TriggerEvent.TempoStopEvent to and from a JSON object with five named fields, handing
 * each field's value to a Moshi adapter that is looked up once when this adapter is built.
 * fromJson reads the fields in any order into local variables and skips unknown names. It records
 * in a bit mask which defaulted parameters were present, then builds the object either with a
 * direct constructor call or through a cached reflective constructor that fills in defaults.
 * toJson always writes all five fields in a fixed order.
 */
package au.com.melmeren.point.model

import au.com.melmeren.point.net.engine.AppState
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import org.threeten.bp.Instant

@Suppress("UNUSED_EXPRESSION", "DEPRECATION", "RemoveEmptyPrimaryConstructor",
  "UnnecessaryParentheses")
internal class TriggerEvent_TempoStopEventJsonAdapter(moshi: Moshi) :
  JsonAdapter<TriggerEvent.TempoStopEvent>() {
  /**
   * The position of each name is the index that selectName returns, so the when branches in
   * fromJson depend on this order: 0 is destinationId and 4 is localEventTime.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("destinationId",
      "stopReason",
      "applicationState", "eventTime", "localEventTime")

  /**
   * Used for both string fields, destinationId and localEventTime.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(),
      "destinationId")

  private val stopReasonAdapter: JsonAdapter<TriggerEvent.TempoStopEvent.StopReason> =
      moshi.adapter(TriggerEvent.TempoStopEvent.StopReason::class.java, emptySet(), "stopReason")

  private val appStateAdapter: JsonAdapter<AppState> = moshi.adapter(AppState::class.java,
      emptySet(), "applicationState")

  private val instantAdapter: JsonAdapter<Instant> = moshi.adapter(Instant::class.java, emptySet(),
      "eventTime")

  /**
   * Resolved on first use and then reused. Volatile makes a value stored by one thread visible to
   * others. A race only means the lookup runs twice.
   */
  @Volatile
  private var constructorRef: Constructor<TriggerEvent.TempoStopEvent>? = null

  override fun toString(): String = buildString(49) {
      append("GeneratedJsonAdapter(").append("TriggerEvent.TempoStopEvent").append(')') }

  public override fun fromJson(reader: JsonReader): TriggerEvent.TempoStopEvent {
      var destinationId: String? = null
      var stopReason: TriggerEvent.TempoStopEvent.StopReason? = null
      var applicationState: AppState? = null
      var eventTime: Instant? = null
      var localEventTime: String? = null
    // Each set bit marks a constructor parameter that should take its default. Bit 3 (0x08) is
    // eventTime and bit 4 (0x10) is localEventTime, and each is cleared once its field is read.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
            // An explicit JSON null fails here with unexpectedNull. A field that is absent
            // altogether is reported later, through missingProperty.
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
          // skipName alone would leave the value unread. skipValue consumes it, including any
          // nested object or array.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xffffffe7 is -1 with bits 3 and 4 cleared, which means both defaulted fields were read and
    // the casts below hold. For example, if only eventTime arrives, the mask is 0xfffffff7, so the
    // reflective path is taken.
    if (mask0 == 0xffffffe7.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return TriggerEvent.TempoStopEvent(
          destinationId = destinationId ?: throw Util.missingProperty("destinationId",
              "destinationId", reader),
          stopReason = stopReason ?: throw Util.missingProperty("stopReason", "stopReason", reader),
          applicationState = applicationState ?: throw Util.missingProperty("applicationState",
              "applicationState", reader),
          eventTime = eventTime as Instant,
          localEventTime = localEventTime as String
      )
    } else {
      // This is the constructor with the five fields, an int mask and a marker parameter, which
      // Kotlin generates to apply default values. It is found by exact parameter types, so
      // changing the class's parameters changes this lookup.
      val localConstructor: Constructor<TriggerEvent.TempoStopEvent> = this.constructorRef ?:
          TriggerEvent.TempoStopEvent::class.java.getDeclaredConstructor(String::class.java,
          TriggerEvent.TempoStopEvent.StopReason::class.java, AppState::class.java,
          Instant::class.java, String::class.java, Int::class.javaPrimitiveType!!,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        // Stores the constructor so the reflective lookup happens once per adapter.
        this.constructorRef = it }
      // An absent eventTime or localEventTime is passed as null, and its set bit in mask0 makes
      // the constructor use the default instead. The required fields still throw missingProperty
      // when absent.
      return localConstructor.newInstance(
          destinationId ?: throw Util.missingProperty("destinationId", "destinationId", reader),
          stopReason ?: throw Util.missingProperty("stopReason", "stopReason", reader),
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
   * Null is rejected so that a nullable value must go through nullSafe.
   */
  public override fun toJson(writer: JsonWriter, value_: TriggerEvent.TempoStopEvent?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Writes the defaulted fields as well, so a round trip reproduces every value.
    writer.beginObject()
    writer.name("destinationId")
    stringAdapter.toJson(writer, value_.destinationId)
    writer.name("stopReason")
    stopReasonAdapter.toJson(writer, value_.stopReason)
    writer.name("applicationState")
    appStateAdapter.toJson(writer, value_.applicationState)
    writer.name("eventTime")
    instantAdapter.toJson(writer, value_.eventTime)
    writer.name("localEventTime")
    stringAdapter.toJson(writer, value_.localEventTime)
    writer.endObject()
  }
}
