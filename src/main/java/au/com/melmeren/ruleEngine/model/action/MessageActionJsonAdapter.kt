/*
 * Reads and writes MessageAction as a JSON object with message, title and actionType, all through
 * one String adapter from the supplied Moshi. message and title have no defaults, so fromJson
 * throws through Util.missingProperty if either is absent once the object ends. Only actionType
 * has a default, so the mask tracks just that field. The reflective default constructor is
 * resolved lazily and cached for later reads.
 */
package au.com.melmeren.ruleEngine.model.action

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * MessageActionJsonAdapter(moshi: Moshi)
 */
class MessageActionJsonAdapter(moshi: Moshi) : JsonAdapter<MessageAction>() {
  private val options: JsonReader.Options = JsonReader.Options.of("message", "title", "actionType")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "message")

  @Volatile
  private var constructorRef: Constructor<MessageAction>? = null

  override fun fromJson(reader: JsonReader): MessageAction {
    // Only bit 2, the third constructor parameter actionType, is ever cleared; message and title
    // are required, so their bits stay set and the default constructor ignores them.
    var mask0 = -1
    var message: String? = null
    var title: String? = null
    var actionType: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A repeated key overwrites the earlier value; a JSON null throws instead of being stored.
        0 -> message = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("message", "message", reader)
        1 -> title = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("title", "title", reader)
        2 -> {
          actionType = stringAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("actionType", "actionType", reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: {"message":"Hi","title":"T"} leaves the mask at -1, so the else branch passes a
    // null actionType with bit 2 set and the constructor substitutes MESSAGE_ACTION's jsonName.
    if (mask0 == 0xfffffffb.toInt()) {
      return MessageAction(
          message = message ?: throw Util.missingProperty("message", "message", reader),
          title = title ?: throw Util.missingProperty("title", "title", reader),
          actionType = actionType as kotlin.String
      )
    } else {
      val localConstructor = constructorRef
          ?: MessageAction::class.java.getDeclaredConstructor(kotlin.String::class.java, kotlin.String::class.java, kotlin.String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
            .also { constructorRef = it }
      return localConstructor.newInstance(
          message ?: throw Util.missingProperty("message", "message", reader),
          title ?: throw Util.missingProperty("title", "title", reader),
          actionType,
          mask0,
          /* DefaultConstructorMarker */ null
      )
    }
  }

  /**
   * A null value throws rather than writing JSON null; the keys are always written in the order
   * message, title, actionType.
   */
  override fun toJson(writer: JsonWriter, nullableValue: MessageAction?) {
    if (nullableValue == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    val value = nullableValue
    writer.beginObject()
    writer.name("message")
    stringAdapter.toJson(writer, value.message)
    writer.name("title")
    stringAdapter.toJson(writer, value.title)
    writer.name("actionType")
    stringAdapter.toJson(writer, value.actionType)
    writer.endObject()
  }

  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("MessageAction").append(')') }
}
