/*
 * Converts ZoneCheckInOutAction objects to and from JSON objects for Moshi. fromJson reads names
 * through a fixed option table into nullable locals and tracks in a bitmask which defaulted
 * parameters were present. It then builds the object by a direct constructor call, or through a
 * cached reflective constructor when a defaulted value was absent. toJson writes all seven
 * properties in a fixed order.
 */
package au.com.melmeren.ruleEngine.model.action

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class ZoneCheckInOutActionJsonAdapter(moshi: Moshi) :
    JsonAdapter<ZoneCheckInOutAction>() {
  /**
   * Positions in this list are the indexes returned by selectName, so the when branches 0 to 6 in
   * fromJson depend on this order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("checkOut", "notifyApplication",
      "suppressionSeconds", "zoneId", "zoneName", "zoneDescription", "actionType")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "checkOut")

  private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java, emptySet(),
      "suppressionSeconds")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "zoneId")

  /**
   * Holds the default-arguments constructor, looked up on the first read that needs it; if two
   * threads race, each performs the lookup and the last write is kept.
   */
  @Volatile
  private var constructorRef: Constructor<ZoneCheckInOutAction>? = null

  /**
   * The 42 is only an initial capacity for the builder.
   */
  override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter").append('(').append("ZoneCheckInOutAction").append(')') }

  override fun fromJson(reader: JsonReader): ZoneCheckInOutAction {
    var checkOut: Boolean? = null
    var notifyApplication: Boolean? = null
    var suppressionSeconds: Double = 0.0
    var zoneId: String? = null
    var zoneName: String? = null
    var zoneDescription: String? = null
    var actionType: String? = null
    // All bits start set; clearing bit 2 marks suppressionSeconds as present and clearing bit 6
    // marks actionType as present, matching their parameter positions.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // A name read twice overwrites the earlier value, so the last occurrence wins.
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        // An explicit JSON null throws here, while an absent key is only caught after endObject by
        // missingProperty.
        0 -> checkOut = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("checkOut",
            "checkOut", reader)
        1 -> notifyApplication = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "notifyApplication", "notifyApplication", reader)
        2 -> {
          suppressionSeconds = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "suppressionSeconds", "suppressionSeconds", reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> zoneId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("zoneId", "zoneId",
            reader)
        4 -> zoneName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("zoneName",
            "zoneName", reader)
        5 -> zoneDescription = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("zoneDescription", "zoneDescription", reader)
        6 -> {
          actionType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("actionType",
              "actionType", reader)
          // Clears bit 6 (value 64); once both defaulted fields are read, mask0 equals 0xffffffbb.
          mask0 = mask0 and 0xffffffbf.toInt()
        }
      }
    }
    reader.endObject()
    // Equal only when both suppressionSeconds and actionType were read, which also lets the
    // actionType cast below succeed; a missing required property still throws missingProperty.
    if (mask0 == 0xffffffbb.toInt()) {
      // All parameters with defaults are non-null, actual call to primary constructor.
      return ZoneCheckInOutAction(
          checkOut = checkOut ?: throw Util.missingProperty("checkOut", "checkOut", reader),
          notifyApplication = notifyApplication ?: throw Util.missingProperty("notifyApplication",
              "notifyApplication", reader),
          
          suppressionSeconds = suppressionSeconds,
          zoneId = zoneId ?: throw Util.missingProperty("zoneId", "zoneId", reader),
          zoneName = zoneName ?: throw Util.missingProperty("zoneName", "zoneName", reader),
          zoneDescription = zoneDescription ?: throw Util.missingProperty("zoneDescription",
              "zoneDescription", reader), 
          actionType = actionType as String)
    }

    // Reflective access has to be used for parameters with default values that are null.
    val localConstructor: Constructor<ZoneCheckInOutAction> = this.constructorRef ?:
        ZoneCheckInOutAction::class.java.getDeclaredConstructor(Boolean::class.javaPrimitiveType,
        Boolean::class.javaPrimitiveType, Double::class.javaPrimitiveType, String::class.java,
        String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    // The remaining set bits tell the constructor which parameters take their declared defaults:
    // for input lacking suppressionSeconds but having actionType, mask0 is 0xffffffbf, bit 2 is
    // still set, and the default is used instead of the 0.0 passed here.
    @Suppress("UNCHECKED_CAST")
    return localConstructor.newInstance(
        checkOut ?: throw Util.missingProperty("checkOut", "checkOut", reader), 
        notifyApplication ?: throw Util.missingProperty("notifyApplication", "notifyApplication",
            reader), 
        
        suppressionSeconds, 
        zoneId ?: throw Util.missingProperty("zoneId", "zoneId", reader), 
        zoneName ?: throw Util.missingProperty("zoneName", "zoneName", reader), 
        zoneDescription ?: throw Util.missingProperty("zoneDescription", "zoneDescription", reader),
        
        actionType, 
        mask0,
        null,
    )
  }

  override fun toJson(writer: JsonWriter, value: ZoneCheckInOutAction?) {
    if (value == null) {
      // Null values are rejected; wrapping the adapter with nullSafe() writes JSON null instead.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Every property, including actionType and suppressionSeconds, is written, so reading this
    // output back takes the direct constructor path.
    writer.beginObject()
    writer.name("checkOut")
    booleanAdapter.toJson(writer, value.checkOut)
    writer.name("notifyApplication")
    booleanAdapter.toJson(writer, value.notifyApplication)
    writer.name("suppressionSeconds")
    doubleAdapter.toJson(writer, value.suppressionSeconds)
    writer.name("zoneId")
    stringAdapter.toJson(writer, value.zoneId)
    writer.name("zoneName")
    stringAdapter.toJson(writer, value.zoneName)
    writer.name("zoneDescription")
    stringAdapter.toJson(writer, value.zoneDescription)
    writer.name("actionType")
    stringAdapter.toJson(writer, value.actionType)
    writer.endObject()
  }
}
