/*
 * Converts ApplicationNotificationAction to and from a JSON object with the keys customData and
 * actionType, passing each value to an adapter taken from the supplied Moshi. fromJson records in
 * a bit mask which fields the input supplied. It then either calls the primary constructor or
 * falls back to the Kotlin default-arguments constructor, so absent fields take their declared
 * defaults. That constructor is looked up by reflection on first need and cached in a shared
 * field. toJson writes both keys for every value.
 */
package au.com.melmeren.ruleEngine.model.action

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * ApplicationNotificationActionJsonAdapter(moshi: Moshi)
 **/
class ApplicationNotificationActionJsonAdapter(moshi: Moshi) : JsonAdapter<ApplicationNotificationAction>() {
  /**
   * selectName returns the index in this list, 0 for customData and 1 for actionType, and the when
   * branches below rely on that order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("customData", "actionType")

  private val customDataAdapter: JsonAdapter<Map<String, String>> = moshi.adapter(Types.newParameterizedType(MutableMap::class.java, String::class.java, String::class.java), emptySet(), "customData")

  private val actionTypeAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "actionType")

  @Volatile
  private var constructorRef: Constructor<ApplicationNotificationAction>? = null

  override fun fromJson(reader: JsonReader): ApplicationNotificationAction {
    var customData: Map<String, String>? = null
    var actionType: String? = null
    // Every bit starts set; bit 0 is cleared once customData is read and bit 1 once actionType is
    // read, so a bit still set marks a parameter the constructor must default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A JSON null throws through Util.unexpectedNull instead of being stored; a repeated key
          // simply overwrites the earlier value.
          customData = customDataAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("customData", "customData", reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          actionType = actionTypeAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("actionType", "actionType", reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Both fields read gives -1 and 0xfffffffe and 0xfffffffd, which is 0xfffffffc, so no default
    // is needed and the plain constructor is used.
    if (mask0 == 0xfffffffc.toInt()) {
      return ApplicationNotificationAction(
          customData = customData as kotlin.collections.Map<kotlin.String, kotlin.String>,
          actionType = actionType as kotlin.String
      )
    } else {
      // Concurrent first calls may each resolve the constructor and store an equivalent one, so
      // the race only repeats the lookup.
      val localConstructor = constructorRef
          ?: ApplicationNotificationAction::class.java.getDeclaredConstructor(Map::class.java, kotlin.String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
            .also { constructorRef = it }
      return localConstructor.newInstance(
          customData,
          actionType,
          mask0,
          /* DefaultConstructorMarker */ null
      )
    }
  }

  override fun toJson(writer: JsonWriter, nullableValue: ApplicationNotificationAction?) {
    if (nullableValue == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    val value = nullableValue
    writer.beginObject()
    writer.name("customData")
    customDataAdapter.toJson(writer, value.customData)
    writer.name("actionType")
    actionTypeAdapter.toJson(writer, value.actionType)
    writer.endObject()
  }

  override fun toString(): String = buildString(51) {
      append("GeneratedJsonAdapter(").append("ApplicationNotificationAction").append(')') }
}
