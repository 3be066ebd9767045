/*
 * Decodes and encodes LifecycleNotification as a JSON object with eight fixed keys, passing each
 * value to an adapter obtained from the Moshi instance at construction. fromJson reads keys in any
 * order into local nullables and rejects explicit JSON nulls. It also keeps a bit mask of which of
 * the two defaultable properties, notificationType and submissionTime, were seen. When both were
 * seen it calls the constructor directly; otherwise it calls the synthetic defaults constructor
 * reflectively, looking it up once and caching it. toJson writes all eight keys in one fixed
 * order.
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

internal class LifecycleNotificationJsonAdapter(
    moshi: Moshi
) : JsonAdapter<LifecycleNotification>() {
    /**
     * The position of each name in this list is the index selectName returns, so the when branches
     * in fromJson depend on this order; reordering names means renumbering those branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "notificationType", "appInfo", "triggerEvents", "installRef",
        "deviceInfo", "projectId", "submissionTime", "retryCount"
    )

    private val notificationTypeAdapter: JsonAdapter<NotificationType> =
        moshi.adapter(NotificationType::class.java, emptySet(), "notificationType")

    private val appInfoAdapter: JsonAdapter<AppInfo> = moshi.adapter(AppInfo::class.java, emptySet(), "appInfo")

    private val listOfTriggerEventAdapter: JsonAdapter<List<TriggerEvent>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, TriggerEvent::class.java), emptySet(), "triggerEvents")

    /**
     * One adapter decodes both installRef and projectId, even though only "installRef" is passed
     * as the name used in its error messages.
     */
    private val uUIDAdapter: JsonAdapter<UUID> = moshi.adapter(UUID::class.java, emptySet(), "installRef")

    private val deviceInfoAdapter: JsonAdapter<DeviceInfo> =
        moshi.adapter(DeviceInfo::class.java, emptySet(), "deviceInfo")

    private val instantAdapter: JsonAdapter<Instant> = moshi.adapter(Instant::class.java, emptySet(), "submissionTime")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "retryCount")

    // Cached synthetic constructor used when optional properties are absent
    @Volatile
    private var constructorRef: Constructor<LifecycleNotification>? = null

    /**
     * The initial capacity 43 is the exact length of the built text: 21 characters of prefix, 21
     * of class name and 1 closing parenthesis.
     */
    override fun toString(): String {
        return buildString(43) {
            append("GeneratedJsonAdapter(").append("LifecycleNotification").append(')')
        }
    }

    /**
     * A repeated key overwrites the earlier value. An explicit JSON null for any key throws
     * unexpectedNull at once. An absent key fails only afterwards, through missingProperty, unless
     * it is notificationType or submissionTime, which fall back to constructor defaults.
     */
    override fun fromJson(reader: JsonReader): LifecycleNotification {
        reader.beginObject()
        var notificationType: NotificationType? = null
        var appInfo: AppInfo? = null
        var triggerEvents: List<TriggerEvent>? = null
        var installRef: UUID? = null
        var deviceInfo: DeviceInfo? = null
        var projectId: UUID? = null
        var submissionTime: Instant? = null
        var retryCount: Int? = null
        // Every bit starts set, and a set bit means "use the default". Bit 0 is cleared once
        // notificationType is read, and bit 6 (0x40) once submissionTime is read.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are dropped together with their values, so extra fields from
                    // the sender do not make decoding fail.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    notificationType = notificationTypeAdapter.fromJson(reader)
                    if (notificationType == null) {
                        throw Util.unexpectedNull(
                            "notificationType", "notificationType", reader
                        )
                    }
                    mask0 = mask0 and 1.inv()
                }

                1 -> {
                    appInfo = appInfoAdapter.fromJson(reader)
                    if (appInfo == null) {
                        throw Util.unexpectedNull("appInfo", "appInfo", reader)
                    }
                }

                2 -> {
                    triggerEvents = listOfTriggerEventAdapter.fromJson(reader)
                    if (triggerEvents == null) {
                        throw Util.unexpectedNull("triggerEvents", "triggerEvents", reader)
                    }
                }

                3 -> {
                    installRef = uUIDAdapter.fromJson(reader)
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
                    projectId = uUIDAdapter.fromJson(reader)
                    if (projectId == null) {
                        throw Util.unexpectedNull("projectId", "projectId", reader)
                    }
                }

                6 -> {
                    submissionTime = instantAdapter.fromJson(reader)
                    if (submissionTime == null) {
                        throw Util.unexpectedNull("submissionTime", "submissionTime", reader)
                    }
                    mask0 = mask0 and 0x40.inv()
                }

                7 -> {
                    retryCount = intAdapter.fromJson(reader)
                    if (retryCount == null) {
                        throw Util.unexpectedNull("retryCount", "retryCount", reader)
                    }
                }
            }
        }
        reader.endObject()
        // -1 with bit 0 cleared gives -2, and clearing bit 6 then gives -2 - 64 = -66, so this
        // test means both defaultable keys arrived and the plain constructor can be called. If
        // only submissionTime is missing, mask0 stays -2 and the else branch runs.
        return if (mask0 == -66) {
            LifecycleNotification(
                notificationType
                    ?: throw NullPointerException("null cannot be cast to non-null type au.com.melmeren.point.model.NotificationType"),
                appInfo ?: throw Util.missingProperty("appInfo", "appInfo", reader),
                triggerEvents ?: throw Util.missingProperty("triggerEvents", "triggerEvents", reader),
                installRef ?: throw Util.missingProperty("installRef", "installRef", reader),
                deviceInfo ?: throw Util.missingProperty("deviceInfo", "deviceInfo", reader),
                projectId ?: throw Util.missingProperty("projectId", "projectId", reader),
                submissionTime
                    ?: throw NullPointerException("null cannot be cast to non-null type org.threeten.bp.Instant"),
                retryCount ?: throw Util.missingProperty("retryCount", "retryCount", reader)
            )
        } else {
            // The reflective constructor takes the eight properties, a ninth UUID that has no JSON
            // key, the int mask and the marker. It is fetched on first use and stored in the
            // volatile field; threads racing here may each look it up and store an equal
            // constructor.
            @Suppress("UNCHECKED_CAST") val localConstructor:
                    Constructor<LifecycleNotification> =
                this.constructorRef
                    ?: LifecycleNotification::class.java.getDeclaredConstructor(
                        NotificationType::class.java,
                        AppInfo::class.java,
                        List::class.java,
                        UUID::class.java,
                        DeviceInfo::class.java,
                        UUID::class.java,
                        Instant::class.java,
                        Int::class.javaPrimitiveType,
                        UUID::class.java,
                        Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER
                    ).also { this.constructorRef = it }
            // Argument order must match the parameter list above. The ninth slot gets null, but
            // its bit in mask0 is never cleared, so the constructor uses that parameter's default,
            // as it does for a missing notificationType or submissionTime.
            localConstructor.newInstance(
                notificationType,
                appInfo ?: throw Util.missingProperty("appInfo", "appInfo", reader),
                triggerEvents ?: throw Util.missingProperty("triggerEvents", "triggerEvents", reader),
                installRef ?: throw Util.missingProperty("installRef", "installRef", reader),
                deviceInfo ?: throw Util.missingProperty("deviceInfo", "deviceInfo", reader),
                projectId ?: throw Util.missingProperty("projectId", "projectId", reader),
                submissionTime,
                retryCount ?: throw Util.missingProperty("retryCount", "retryCount", reader),
                null, mask0, null
            )
        }
    }

    /**
     * Every property is written, including those that came from defaults, so a decoded value
     * re-encodes with all eight keys; the ninth constructor value is not written. A null value
     * throws rather than producing JSON null.
     */
    override fun toJson(writer: JsonWriter, value_: LifecycleNotification?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("notificationType")
        notificationTypeAdapter.toJson(writer, value_.notificationType)
        writer.name("appInfo")
        appInfoAdapter.toJson(writer, value_.appInfo)
        writer.name("triggerEvents")
        listOfTriggerEventAdapter.toJson(writer, value_.triggerEvents)
        writer.name("installRef")
        uUIDAdapter.toJson(writer, value_.installRef)
        writer.name("deviceInfo")
        deviceInfoAdapter.toJson(writer, value_.deviceInfo)
        writer.name("projectId")
        uUIDAdapter.toJson(writer, value_.projectId)
        writer.name("submissionTime")
        instantAdapter.toJson(writer, value_.submissionTime)
        writer.name("retryCount")
        intAdapter.toJson(writer, value_.retryCount)
        writer.endObject()
    }
}
