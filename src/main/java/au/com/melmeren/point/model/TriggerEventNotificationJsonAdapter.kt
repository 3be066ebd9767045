/*
 * Converts TriggerEventNotification objects to and from JSON objects with ten named fields, using
 * Moshi. Each field is read or written by a nested adapter obtained from the Moshi instance once,
 * at construction. Reading collects the fields into locals and records in a bit mask whether
 * deviceInfo and submissionTime appeared. It then calls the ordinary constructor when both did, or
 * a reflectively found defaults constructor, cached in constructorRef, when either is missing.
 * Writing emits all ten fields in a fixed order.
 */
package au.com.melmeren.point.model

import au.com.melmeren.point.net.engine.AppInfo
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.util.UUID
import org.threeten.bp.Instant

internal class TriggerEventNotificationJsonAdapter(moshi: Moshi) :
    JsonAdapter<TriggerEventNotification>() {

  /**
   * selectName returns the position of a matched name in this list, so the order here must match
   * the numbered branches in fromJson; for example, "zoneInfo" is position 8.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("notificationType",
      "appInfo", "triggerEvents", "installRef", "projectId", "deviceInfo",
      "submissionTime", "triggerChainId", "zoneInfo", "retryCount")

  private val notificationTypeAdapter: JsonAdapter<NotificationType> =
      moshi.adapter<NotificationType>(NotificationType::class.java, emptySet(),
      "notificationType")

  private val appInfoAdapter: JsonAdapter<AppInfo> = moshi.adapter<AppInfo>(AppInfo::class.java,
      emptySet(), "appInfo")

  /**
   * Built for a parameterized List of TriggerEvent, so each element of the triggerEvents array is
   * decoded by Moshi's adapter for TriggerEvent.
   */
  private val listOfTriggerEventAdapter: JsonAdapter<List<TriggerEvent>> =
      moshi.adapter<List<TriggerEvent>>(Types.newParameterizedType(MutableList::class.java,
      TriggerEvent::class.java), emptySet(), "triggerEvents")

  /**
   * This one UUID adapter serves installRef, projectId and triggerChainId, both when reading and
   * when writing.
   */
  private val uuidAdapter: JsonAdapter<UUID> = moshi.adapter<UUID>(UUID::class.java,
      emptySet(), "installRef")

  private val deviceInfoAdapter: JsonAdapter<DeviceInfo> =
      moshi.adapter<DeviceInfo>(DeviceInfo::class.java, emptySet(), "deviceInfo")

  private val instantAdapter: JsonAdapter<Instant> = moshi.adapter<Instant>(Instant::class.java,
      emptySet(), "submissionTime")

  private val notificationZoneInfoAdapter: JsonAdapter<NotificationZoneInfo> =
      moshi.adapter<NotificationZoneInfo>(NotificationZoneInfo::class.java, emptySet(),
      "zoneInfo")

  /**
   * Looked up by the primitive int class; fromJson turns a JSON null for retryCount into an error.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.javaPrimitiveType,
      emptySet(), "retryCount")

  @Volatile
  private var constructorRef: Constructor<TriggerEventNotification>? = null

  override fun fromJson(reader: JsonReader): TriggerEventNotification {
    var constructorRef = constructorRef
    // Starts with all bits set. Bit 5 (0x20) is cleared when deviceInfo is read and bit 6 (0x40)
    // when submissionTime is read. A bit still set later tells the defaults constructor to use
    // that parameter's default.
    var mask = -1
    reader.beginObject()
    var notificationType: NotificationType? = null
    var appInfo: AppInfo? = null
    var triggerEvents: List<TriggerEvent>? = null
    var installRef: UUID? = null
    var projectId: UUID? = null
    var deviceInfo: DeviceInfo? = null
    var submissionTime: Instant? = null
    var triggerChainId: UUID? = null
    var zoneInfo: NotificationZoneInfo? = null
    var retryCount: Int? = null
    // If a key appears more than once, the last value wins, and clearing a mask bit a second time
    // has no further effect.
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
       -1 -> {
          // Unknown keys are dropped together with their values, so extra fields in the input are
          // ignored.
          reader.skipName()
          reader.skipValue()
        }
        // Every known field rejects an explicit JSON null with an error naming the field,
        // including the two fields that have defaults.
        0 -> notificationType = notificationTypeAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("notificationType", "notificationType", reader)
        1 -> appInfo = appInfoAdapter.fromJson(reader) ?: throw Util.unexpectedNull("appInfo",
            "appInfo", reader)
        2 -> triggerEvents = listOfTriggerEventAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("triggerEvents", "triggerEvents", reader)
        3 -> installRef = uuidAdapter.fromJson(reader) ?: throw Util.unexpectedNull("installRef",
            "installRef", reader)
        4 -> projectId = uuidAdapter.fromJson(reader) ?: throw Util.unexpectedNull("projectId",
            "projectId", reader)
        5 -> {
          deviceInfo = deviceInfoAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "deviceInfo", "deviceInfo", reader)
          mask = mask and 0xffffffdf.toInt()
        }
        6 -> {
          submissionTime = instantAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "submissionTime", "submissionTime", reader)
          mask = mask and 0xffffffbf.toInt()
        }
        7 -> triggerChainId = uuidAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("triggerChainId", "triggerChainId", reader)
        8 -> zoneInfo = notificationZoneInfoAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("zoneInfo", "zoneInfo", reader)
        9 -> {
          retryCount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("retryCount",
              "retryCount", reader)
        }
      }
    }
    reader.endObject()
    // 0xffffff9f is -1 with bits 5 and 6 cleared, so this branch runs only when both deviceInfo
    // and submissionTime were read. Every other field must still be present, or missingProperty is
    // thrown.
    if (mask == 0xffffff9f.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return TriggerEventNotification(
          notificationType = notificationType ?: throw Util.missingProperty("notificationType",
              "notificationType", reader),
          appInfo = appInfo ?: throw Util.missingProperty("appInfo", "appInfo", reader),
          triggerEvents = triggerEvents ?: throw Util.missingProperty("triggerEvents",
              "triggerEvents", reader),
          installRef = installRef ?: throw Util.missingProperty("installRef", "installRef",
              reader),
          projectId = projectId ?: throw Util.missingProperty("projectId", "projectId", reader),
          deviceInfo = deviceInfo ?: throw NullPointerException("null cannot be cast to non-null type au.com.melmeren.point.model.DeviceInfo"),
          submissionTime = submissionTime ?: throw NullPointerException("null cannot be cast to non-null type org.threeten.bp.Instant"),
          triggerChainId = triggerChainId ?: throw Util.missingProperty("triggerChainId",
              "triggerChainId", reader),
          zoneInfo = zoneInfo ?: throw Util.missingProperty("zoneInfo", "zoneInfo", reader),
          retryCount = retryCount ?: throw Util.missingProperty("retryCount", "retryCount",
              reader)
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      constructorRef = this.constructorRef
      if (constructorRef == null) {
        // The lookup lists the ten parameter types, then an int for the mask, then the marker
        // type, matching the arguments passed to newInstance below.
        constructorRef = TriggerEventNotification::class.java.getDeclaredConstructor(
            NotificationType::class.java, AppInfo::class.java,
            List::class.java, UUID::class.java, UUID::class.java,
            DeviceInfo::class.java, Instant::class.java,
            UUID::class.java, NotificationZoneInfo::class.java, Int::class.javaPrimitiveType,
            Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
        this.constructorRef = constructorRef
      }
      // deviceInfo and submissionTime may be null here, but their mask bits are then still set, so
      // the constructor substitutes their defaults. For example, input with deviceInfo but without
      // submissionTime gives mask 0xffffffdf, leaving bit 6 set. retryCount has no mask bit, so it
      // is always required.
      return constructorRef!!.newInstance(
          notificationType ?: throw Util.missingProperty("notificationType", "notificationType",
              reader),
          appInfo ?: throw Util.missingProperty("appInfo", "appInfo", reader),
          triggerEvents ?: throw Util.missingProperty("triggerEvents", "triggerEvents",
              reader),
          installRef ?: throw Util.missingProperty("installRef", "installRef", reader),
          projectId ?: throw Util.missingProperty("projectId", "projectId", reader),
          deviceInfo,
          submissionTime,
          triggerChainId ?: throw Util.missingProperty("triggerChainId", "triggerChainId",
              reader),
          zoneInfo ?: throw Util.missingProperty("zoneInfo", "zoneInfo", reader),
          retryCount ?: throw Util.missingProperty("retryCount", "retryCount", reader),
          mask,
          /*DefaultConstructorMarker*/null)
    }
  }

  /**
   * Throws for a null value instead of writing JSON null. Each field's value is written by its
   * nested adapter under the same name that fromJson reads.
   */
  override fun toJson(writer: JsonWriter, value: TriggerEventNotification?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("notificationType")
    notificationTypeAdapter.toJson(writer, value.notificationType)
    writer.name("appInfo")
    appInfoAdapter.toJson(writer, value.appInfo)
    writer.name("triggerEvents")
    listOfTriggerEventAdapter.toJson(writer, value.triggerEvents)
    writer.name("installRef")
    uuidAdapter.toJson(writer, value.installRef)
    writer.name("projectId")
    uuidAdapter.toJson(writer, value.projectId)
    writer.name("deviceInfo")
    deviceInfoAdapter.toJson(writer, value.deviceInfo)
    writer.name("submissionTime")
    instantAdapter.toJson(writer, value.submissionTime)
    writer.name("triggerChainId")
    uuidAdapter.toJson(writer, value.triggerChainId)
    writer.name("zoneInfo")
    notificationZoneInfoAdapter.toJson(writer, value.zoneInfo)
    writer.name("retryCount")
    intAdapter.toJson(writer, value.retryCount)
    writer.endObject()
  }

  /**
   * Returns a fixed label naming the handled type rather than any field values.
   */
  override fun toString(): String {
    return "GeneratedJsonAdapter(" + "TriggerEventNotification" + ")"
  }
}
