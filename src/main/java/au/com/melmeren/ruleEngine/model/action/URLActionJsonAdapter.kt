/*
 * Converts URLAction to and from JSON, with url required and actionType defaulted. fromJson clears
 * mask bit 1 when actionType is read. If actionType was read, the primary constructor is called
 * directly; otherwise the cached reflective default constructor receives a null actionType with
 * the bit still set, so the declared default applies. A missing url throws through
 * Util.missingProperty in either branch.
 */
package au.com.melmeren.ruleEngine.model.action

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * URLActionJsonAdapter(moshi: Moshi)
 */
class URLActionJsonAdapter(moshi: Moshi) : JsonAdapter<URLAction>() {
  private val options: JsonReader.Options = JsonReader.Options.of("url", "actionType")

  /**
   * A single String adapter serves both the url and actionType keys.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "url")

  @Volatile
  private var constructorRef: Constructor<URLAction>? = null

  override fun fromJson(reader: JsonReader): URLAction {
    var url: String? = null
    var actionType: String? = null
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> url = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("url", "url", reader)
        1 -> {
          actionType = stringAdapter.fromJson(reader) ?:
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
    // Example: {"url":"x","actionType":"y"} turns -1 into 0xfffffffd, taking this direct path;
    // {"url":"x"} keeps -1 and goes to the else branch.
    if (mask0 == 0xfffffffd.toInt()) {
      return URLAction(
          url = url ?: throw Util.missingProperty("url", "url", reader),
          actionType = actionType as kotlin.String
      )
    } else {
      // The volatile field holds the constructor after the first defaulted read, so later calls
      // skip the reflective lookup.
      val localConstructor = constructorRef
          ?: URLAction::class.java.getDeclaredConstructor(String::class.java, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
            .also { constructorRef = it }
      return localConstructor.newInstance(
          url ?: throw Util.missingProperty("url", "url", reader),
          actionType,
          mask0,
          /* DefaultConstructorMarker */ null
      )
    }
  }

  /**
   * A null value throws instead of writing JSON null, and callers wrap the adapter with nullSafe()
   * for that; keys are written url first, then actionType.
   */
  override fun toJson(writer: JsonWriter, nullableValue: URLAction?) {
    if (nullableValue == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    val value = nullableValue
    writer.beginObject()
    writer.name("url")
    stringAdapter.toJson(writer, value.url)
    writer.name("actionType")
    stringAdapter.toJson(writer, value.actionType)
    writer.endObject()
  }

  override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(").append("URLAction").append(')') }
}
