/*
 * Converts a TempoEventNotification to and from a JSON object with eight named fields, passing
 * each field's value to a Moshi adapter fetched once when the adapter is built. fromJson reads the
 * names in any order, skips unknown ones and gathers the values into locals. It then builds the
 * object directly, or, when submissionTime is absent, through Kotlin's defaults constructor, which
 * is found by reflection and cached in constructorRef. A bit mask records which defaulted
 * parameters were supplied. toJson writes the same eight names in a fixed order.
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

class TempoEventNotificationJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TempoEventNotification>() {
    /**
     * The position of each name is the index selectName returns, so this order must match branches
     * 0 to 7 in fromJson. Reordering the names without renumbering the branches would store values
     * in the wrong fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("notificationType",
            "appInfo", "triggerEvents", "installRef", "deviceInfo", "projectId", "submissionTime",
            "triggerChainId")

    private val notificationTypeAdapter: JsonAdapter<NotificationType> =
            moshi.adapter(NotificationType::class.java, emptySet(), "notificationType")

    private val appInfoAdapter: JsonAdapter<AppInfo> = moshi.adapter(AppInfo::class.java, emptySet(),
            "appInfo")

    private val triggerEventsAdapter: JsonAdapter<List<TriggerEvent>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, TriggerEvent::class.java),
            emptySet(), "triggerEvents")

    /**
     * Shared by installRef, projectId and triggerChainId, which are all UUIDs.
     */
    private val uuidAdapter: JsonAdapter<UUID> = moshi.adapter(UUID::class.java, emptySet(),
            "installRef")

    private val deviceInfoAdapter: JsonAdapter<DeviceInfo> =
            moshi.adapter(DeviceInfo::class.java, emptySet(), "deviceInfo")

    private val instantAdapter: JsonAdapter<Instant> = moshi.adapter(Instant::class.java,
            emptySet(), "submissionTime")

    @Volatile
    private var constructorRef: Constructor<TempoEventNotification>? = null

    override fun fromJson(reader: JsonReader): TempoEventNotification {
        reader.beginObject()
        // Every field starts as null, so after the loop a null means the name never appeared; an
        // explicit JSON null is rejected inside the loop.
        var notificationType: NotificationType? = null
        var appInfo: AppInfo? = null
        var triggerEvents: List<TriggerEvent>? = null
        var installRef: UUID? = null
        var deviceInfo: DeviceInfo? = null
        var projectId: UUID? = null
        var submissionTime: Instant? = null
        var triggerChainId: UUID? = null
        // A cleared bit marks a defaulted parameter that was read from the JSON
        var mask: Int = -1
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    // An unknown name is consumed together with its whole value, nested objects
                    // included, so extra fields in the payload are ignored.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    notificationType = notificationTypeAdapter.fromJson(reader)
                    // Each branch turns a JSON null into an error that names the field, instead of
                    // letting the null reach a non-null constructor parameter. A repeated name
                    // simply overwrites the earlier value.
                    if (notificationType == null) {
                                throw Util.unexpectedNull("notificationType", "notificationType",
                                reader)
                    }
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
                                throw Util.unexpectedNull("installRef", "installRef",
                                reader)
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
                                throw Util.unexpectedNull("submissionTime", "submissionTime",
                                reader)
                    }
                    // 0xffffffbf clears only bit 6, which belongs to the seventh constructor
                    // parameter (index 6, submissionTime), marking that its default is not needed.
                    mask = mask and 0xffffffbf.toInt()
                }
                7 -> {
                    triggerChainId = uuidAdapter.fromJson(reader)
                    if (triggerChainId == null) {
                                throw Util.unexpectedNull("triggerChainId", "triggerChainId",
                                reader)
                    }
                }
            }
        }
        reader.endObject()
        // The mask equals 0xffffffbf only when submissionTime was read, so every parameter was
        // supplied and the plain constructor can be called. When submissionTime is absent the mask
        // stays -1 and control falls through to the reflective path below.
        if (mask == 0xffffffbf.toInt()) {
            // Required fields are checked in declaration order, so when several are absent only
            // the first is reported.
            if (notificationType == null) {
                        throw Util.missingProperty("notificationType", "notificationType", reader)
            } else if (appInfo == null) {
                        throw Util.missingProperty("appInfo", "appInfo", reader)
            } else if (triggerEvents == null) {
                        throw Util.missingProperty("triggerEvents", "triggerEvents", reader)
            } else if (installRef == null) {
                        throw Util.missingProperty("installRef", "installRef", reader)
            } else if (deviceInfo == null) {
                        throw Util.missingProperty("deviceInfo", "deviceInfo", reader)
            } else if (projectId == null) {
                        throw Util.missingProperty("projectId", "projectId", reader)
            } else if (triggerChainId == null) {
                        throw Util.missingProperty("triggerChainId", "triggerChainId", reader)
            } else {
                // The cast holds because the mask test above guarantees submissionTime was given a
                // non-null value.
                return TempoEventNotification(notificationType, appInfo, triggerEvents, installRef,
                        deviceInfo, projectId, submissionTime as Instant, triggerChainId)
            }
        }
        var localConstructor: Constructor<TempoEventNotification>? = this.constructorRef
        if (localConstructor == null) {
            // For a class with default arguments, Kotlin's defaults constructor takes the eight
            // declared parameters, then an Int bit mask and a marker parameter.
            // getDeclaredConstructor throws if no such constructor exists.
            localConstructor = TempoEventNotification::class.java.getDeclaredConstructor(
                    NotificationType::class.java, AppInfo::class.java, List::class.java,
                    UUID::class.java, DeviceInfo::class.java, UUID::class.java, Instant::class.java,
                    UUID::class.java, Int::class.javaPrimitiveType!!, Util.DEFAULT_CONSTRUCTOR_MARKER)
            this.constructorRef = localConstructor
        }
        val result: TempoEventNotification
        // The required-field checks repeat here because reaching this path only shows that
        // submissionTime is missing; it says nothing about the other fields.
        if (notificationType == null) {
            throw Util.missingProperty("notificationType", "notificationType", reader)
        } else if (appInfo == null) {
            throw Util.missingProperty("appInfo", "appInfo", reader)
        } else if (triggerEvents == null) {
            throw Util.missingProperty("triggerEvents", "triggerEvents", reader)
        } else if (installRef == null) {
            throw Util.missingProperty("installRef", "installRef", reader)
        } else if (deviceInfo == null) {
            throw Util.missingProperty("deviceInfo", "deviceInfo", reader)
        } else if (projectId == null) {
            throw Util.missingProperty("projectId", "projectId", reader)
        } else if (triggerChainId == null) {
            throw Util.missingProperty("triggerChainId", "triggerChainId", reader)
        } else {
            // submissionTime is passed as null while bit 6 is still set (mask -1), so the
            // constructor uses the class's default value for it; the trailing null fills the
            // marker parameter.
            result = localConstructor!!.newInstance(notificationType, appInfo, triggerEvents,
            installRef, deviceInfo, projectId, submissionTime, triggerChainId, mask, null)
        }
        return result
    }

    override fun toJson(writer: JsonWriter, value_: TempoEventNotification?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All eight names are always written, in the same order as the options list. Each value
        // goes through the same adapter that reads it, so fromJson can read back what toJson
        // writes.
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
        writer.name("triggerChainId")
        uuidAdapter.toJson(writer, value_.triggerChainId)
        writer.endObject()
    }

    override fun toString(): String {
        // Capacity 44 is the exact final length: 21 characters for "GeneratedJsonAdapter(", 22 for
        // the class name and 1 for the closing parenthesis.
        val builder: StringBuilder = StringBuilder(34 + 10)
        builder.append("GeneratedJsonAdapter(").append("TempoEventNotification").append(')')
        return builder.toString()
    }
}
