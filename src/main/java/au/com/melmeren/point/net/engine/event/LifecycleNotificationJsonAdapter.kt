/*
 * Reads and writes LifecycleNotification as a JSON object with eight named keys, passing each
 * value to a Moshi adapter obtained once in the constructor. fromJson walks the keys through a
 * JsonReader.Options index and records in a bit mask whether notificationType and submissionTime,
 * the two parameters with defaults, were present. It then calls either the plain constructor or a
 * reflective default-argument constructor, which is looked up on first need and kept in
 * constructorRef. toJson writes all eight keys in one fixed order.
 */
package au.com.melmeren.point.net.engine.event

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import org.threeten.bp.Instant
import java.lang.reflect.Constructor
import java.util.UUID

internal class LifecycleNotificationJsonAdapter(moshi: Moshi) : JsonAdapter<LifecycleNotification>() {
    /**
     * The position of each name here is the index selectName returns and the when branches in
     * fromJson match, so inserting or reordering a name means renumbering those branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "notificationType",
        "appInfo",
        "triggerEvents",
        "installRef",
        "deviceInfo",
        "projectId",
        "submissionTime",
        "retryCount"
    )

    private val notificationTypeAdapter: JsonAdapter<NotificationType> =
        moshi.adapter<NotificationType>(NotificationType::class.java, emptySet(),
            "notificationType")

    private val appInfoAdapter: JsonAdapter<AppInfo> = moshi.adapter<AppInfo>(AppInfo::class.java,
        emptySet(), "appInfo")

    private val triggerEventsAdapter: JsonAdapter<List<TriggerEvent>> =
        moshi.adapter<List<TriggerEvent>>(Types.newParameterizedType(List::class.java,
            TriggerEvent::class.java), emptySet(), "triggerEvents")

    /**
     * Used for both installRef and projectId, as both are UUIDs.
     */
    private val uuidAdapter: JsonAdapter<UUID> = moshi.adapter<UUID>(UUID::class.java, emptySet(),
        "installRef")

    private val deviceInfoAdapter: JsonAdapter<DeviceInfo> =
        moshi.adapter<DeviceInfo>(DeviceInfo::class.java, emptySet(), "deviceInfo")

    private val instantAdapter: JsonAdapter<Instant> = moshi.adapter<Instant>(Instant::class.java,
        emptySet(), "submissionTime")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.javaPrimitiveType,
        emptySet(), "retryCount")

    @Volatile
    private var constructorRef: Constructor<LifecycleNotification>? = null

    /**
     * Capacity 43 is the exact length of the result: 21 characters of prefix, 21 of type name and
     * one parenthesis.
     */
    override fun toString(): String = buildString(43) {
        append("GeneratedJsonAdapter(").append("LifecycleNotification").append(')')
    }

    override fun fromJson(reader: JsonReader): LifecycleNotification {
        // All 32 bits start set; a cleared bit means that constructor parameter was read from JSON
        // rather than left to its default.
        var _mask0 = -1
        reader.beginObject()
        var notificationType: NotificationType? = null
        var appInfo: AppInfo? = null
        var triggerEvents: List<TriggerEvent>? = null
        var installRef: UUID? = null
        var deviceInfo: DeviceInfo? = null
        var projectId: UUID? = null
        var submissionTime: Instant? = null
        var retryCount: Int? = null
        while (reader.hasNext()) {
            // Returns -1 for any key not in options; a key that appears twice overwrites the
            // earlier value.
            when (reader.selectName(options)) {
                0 -> {
                    notificationType = notificationTypeAdapter.fromJson(reader)
                    if (notificationType == null) {
                        // An explicit JSON null fails at once, even for fields that have defaults;
                        // absent keys are dealt with only after the loop.
                        throw Util.unexpectedNull("notificationType", "notificationType", reader)
                    }
                    // Clears bit 0, the position of notificationType among the constructor
                    // parameters.
                    _mask0 = _mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    appInfo = appInfoAdapter.fromJson(reader)
                    if (appInfo == null) {
                        throw Util.unexpectedNull("appInfo", "appInfo", reader)
                    }
                }
                2 -> {
                    triggerEvents = triggerEventsAdapter.fromJson(reader)
                    if (triggerEvents == null) {
                        throw Util.unexpectedNull("triggerEvents", "triggerEvents", reader)
                    }
                }
                3 -> {
                    installRef = uuidAdapter.fromJson(reader)
                    if (installRef == null) {
                        throw Util.unexpectedNull("installRef", "installRef", reader)
                    }
                }
                4 -> {
                    deviceInfo = deviceInfoAdapter.fromJson(reader)
                    if (deviceInfo == null) {
                        throw Util.unexpectedNull("deviceInfo", "deviceInfo", reader)
                    }
                }
                5 -> {
                    projectId = uuidAdapter.fromJson(reader)
                    if (projectId == null) {
                        throw Util.unexpectedNull("projectId", "projectId", reader)
                    }
                }
                6 -> {
                    submissionTime = instantAdapter.fromJson(reader)
                    if (submissionTime == null) {
                        throw Util.unexpectedNull("submissionTime", "submissionTime", reader)
                    }
                    // Clears bit 6, matching submissionTime as the seventh constructor parameter.
                    _mask0 = _mask0 and 0xffffffbf.toInt()
                }
                7 -> {
                    retryCount = intAdapter.fromJson(reader)
                    if (retryCount == null) {
                        throw Util.unexpectedNull("retryCount", "retryCount", reader)
                    }
                }
                -1 -> {
                    // Unknown keys are consumed along with their values, so extra fields do not
                    // stop parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xffffffbe is -1 with bits 0 and 6 cleared, so this path runs only when both defaultable
        // fields were read, and the two casts cannot fail.
        if (_mask0 == 0xffffffbe.toInt()) {
            return LifecycleNotification(
                notificationType as NotificationType,
                appInfo ?: throw Util.missingProperty("appInfo", "appInfo", reader),
                triggerEvents ?: throw Util.missingProperty("triggerEvents", "triggerEvents", reader),
                installRef ?: throw Util.missingProperty("installRef", "installRef", reader),
                deviceInfo ?: throw Util.missingProperty("deviceInfo", "deviceInfo", reader),
                projectId ?: throw Util.missingProperty("projectId", "projectId", reader),
                submissionTime as Instant,
                retryCount ?: throw Util.missingProperty("retryCount", "retryCount", reader)
            )
        }
        // Reached when either defaultable field is missing; the argument types are the nine
        // declared parameters followed by the int mask and marker that a Kotlin default-argument
        // constructor takes.
        val localConstructor: Constructor<LifecycleNotification> = this.constructorRef ?: LifecycleNotification::class.java.getDeclaredConstructor(
            NotificationType::class.java, AppInfo::class.java, List::class.java, UUID::class.java,
            DeviceInfo::class.java, UUID::class.java, Instant::class.java, Int::class.javaPrimitiveType,
            UUID::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
            this.constructorRef = it
        }
        // Bits still set make the constructor use defaults: JSON lacking submissionTime leaves
        // mask 0xfffffffe, so bit 6 stays set and the null passed for it is replaced. The ninth
        // argument, a UUID with no JSON key, is passed null and its bit is never cleared.
        return localConstructor.newInstance(
            notificationType,
            appInfo ?: throw Util.missingProperty("appInfo", "appInfo", reader),
            triggerEvents ?: throw Util.missingProperty("triggerEvents", "triggerEvents", reader),
            installRef ?: throw Util.missingProperty("installRef", "installRef", reader),
            deviceInfo ?: throw Util.missingProperty("deviceInfo", "deviceInfo", reader),
            projectId ?: throw Util.missingProperty("projectId", "projectId", reader),
            submissionTime,
            retryCount ?: throw Util.missingProperty("retryCount", "retryCount", reader),
            null,
            _mask0,
            null)
    }

    /**
     * The ninth constructor value has no key here, so after a round trip through JSON it comes
     * from its default again.
     */
    override fun toJson(writer: JsonWriter, value_: LifecycleNotification?): Unit {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("notificationType")
        notificationTypeAdapter.toJson(writer, value_.notificationType)

        writer.name("appInfo")
        appInfoAdapter.toJson(writer, value_.appInfo)

        writer.name("triggerEvents")
        triggerEventsAdapter.toJson(writer, value_.triggerEvents)

        writer.name("installRef")
        uuidAdapter.toJson(writer, value_.installRef)

        writer.name("deviceInfo")
        deviceInfoAdapter.toJson(writer, value_.deviceInfo)

        writer.name("projectId")
        uuidAdapter.toJson(writer, value_.projectId)

        writer.name("submissionTime")
        instantAdapter.toJson(writer, value_.submissionTime)

        writer.name("retryCount")
        intAdapter.toJson(writer, value_.retryCount)

        writer.endObject()
    }
}
