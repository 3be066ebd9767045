/*
 * Converts TriggerEventNotification to and from a JSON object with Moshi. Construction builds one
 * delegate adapter per field type, and the UUID adapter serves all three UUID fields. fromJson
 * reads keys in any order into local nullable slots. It then calls the primary constructor, or,
 * when submissionTime was absent, a reflective defaults constructor cached in constructorRef.
 * toJson writes all ten fields in a fixed order.
 */
package au.com.melmeren.point.net.engine.event

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonWriter

import java.lang.reflect.Constructor
import java.util.UUID

import org.threeten.bp.Instant

/**
 * Generated Json Adapter for TriggerEventNotification to manage Serialization/Deserialization with Moshi library
 */
internal class TriggerEventNotificationJsonAdapter(moshi: Moshi) : JsonAdapter<TriggerEventNotification>() {

    /**
     * The position of each name is the index selectName returns, so branches 0 to 9 in fromJson
     * depend on this exact order, and reordering the names means renumbering those branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("notificationType", "appInfo", "triggerEvents", "installRef", "projectId", "deviceInfo", "submissionTime", "triggerChainId", "zoneInfo", "retryCount")
    private val notificationTypeAdapter: JsonAdapter<NotificationType> = moshi.adapter(NotificationType::class.java, emptySet(), "notificationType")
    private val appInfoAdapter: JsonAdapter<AppInfo> = moshi.adapter(AppInfo::class.java, emptySet(), "appInfo")
    private val triggerEventsAdapter: JsonAdapter<List<TriggerEvent>>
    /**
     * Shared by installRef, projectId and triggerChainId, since all three have the same type and
     * no qualifiers.
     */
    private val uuidAdapter: JsonAdapter<UUID> = moshi.adapter(UUID::class.java, emptySet(), "installRef")
    private val deviceInfoAdapter: JsonAdapter<au.com.melmeren.point.net.engine.event.DeviceInfo?> = moshi.adapter(DeviceInfo::class.java, emptySet(), "deviceInfo")
    private val instantAdapter: JsonAdapter<Instant?> = moshi.adapter(Instant::class.java, emptySet(), "submissionTime")
    private val zoneInfoAdapter: JsonAdapter<NotificationZoneInfo?> = moshi.adapter(NotificationZoneInfo::class.java, emptySet(), "zoneInfo")
    private val intAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.java, emptySet(), "retryCount")
    /**
     * Holds the defaults constructor after its first lookup, and the volatile write lets other
     * threads see the stored reference; two threads racing here each look it up and store an
     * equivalent constructor.
     */
    @Volatile
    private var constructorRef: Constructor<TriggerEventNotification>? = null

    init {
        // List::class.java alone loses the element type, so a parameterized List<TriggerEvent>
        // type is built to get an adapter that decodes the elements.
        val type = Types.newParameterizedType(List::class.java, TriggerEvent::class.java)
        triggerEventsAdapter = moshi.adapter(type, emptySet(), "triggerEvents")
    }

    override fun fromJson(reader: JsonReader): TriggerEventNotification {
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

        reader.beginObject()
        // Bit n set means constructor parameter n should take its default; all bits start set, and
        // only bit 6 (value 64, submissionTime, the one defaulted property) is ever cleared.
        var mask0 = -1
        loop@while (reader.hasNext()) {
            // Keys may arrive in any order, and a repeated key overwrites the value read earlier.
            when (reader.selectName(this.options)) {
                -1 -> {
                    // Keys not in options are skipped together with their values instead of
                    // failing the read.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    notificationType = this.notificationTypeAdapter.fromJson(reader)
                    // A key present with an explicit JSON null fails here; this holds even for
                    // submissionTime, whose default applies only when the key is absent.
                    if (notificationType == null) {
                        throw Util.unexpectedNull("notificationType", "notificationType", reader)
                    }
                }
                1 -> {
                    appInfo = this.appInfoAdapter.fromJson(reader)
                    if (appInfo == null) {
                        throw Util.unexpectedNull("appInfo", "appInfo", reader)
                    }
                }
                2 -> {
                    triggerEvents = this.triggerEventsAdapter.fromJson(reader)
                    if (triggerEvents == null) {
                        throw Util.unexpectedNull("triggerEvents", "triggerEvents", reader)
                    }
                }
                3 -> {
                    // The shared UUID adapter decodes this, projectId and triggerChainId alike.
                    installRef = this.uuidAdapter.fromJson(reader)
                    if (installRef == null) {
                        throw Util.unexpectedNull("installRef", "installRef", reader)
                    }
                }
                4 -> {
                    projectId = this.uuidAdapter.fromJson(reader)
                    if (projectId == null) {
                        throw Util.unexpectedNull("projectId", "projectId", reader)
                    }
                }
                5 -> {
                    deviceInfo = this.deviceInfoAdapter.fromJson(reader)
                    if (deviceInfo == null) {
                        throw Util.unexpectedNull("deviceInfo", "deviceInfo", reader)
                    }
                }
                6 -> {
                    submissionTime = this.instantAdapter.fromJson(reader)
                    if (submissionTime == null) {
                        throw Util.unexpectedNull("submissionTime", "submissionTime", reader)
                    }
                    // Clears bit 6: -1 and -65 gives -65 (binary ...10111111), marking
                    // submissionTime as supplied.
                    mask0 = mask0 and -65
                }
                7 -> {
                    triggerChainId = this.uuidAdapter.fromJson(reader)
                    if (triggerChainId == null) {
                        throw Util.unexpectedNull("triggerChainId", "triggerChainId", reader)
                    }
                }
                8 -> {
                    zoneInfo = this.zoneInfoAdapter.fromJson(reader)
                    if (zoneInfo == null) {
                        throw Util.unexpectedNull("zoneInfo", "zoneInfo", reader)
                    }
                }
                9 -> {
                    // intAdapter is typed Int?, so a null result is possible and must be checked
                    // like the others.
                    retryCount = this.intAdapter.fromJson(reader)
                    if (retryCount == null) {
                        throw Util.unexpectedNull("retryCount", "retryCount", reader)
                    }
                }
            }
        }
        reader.endObject()
        // Only bit 6 can change, so -65 means submissionTime was read and the primary constructor
        // can be called without reflection; otherwise mask0 is still -1.
        return if (mask0 == -65) {
            // Required fields are checked only after the whole object is consumed, and the first
            // missing one in declaration order is the one reported.
            if (notificationType == null) {
                throw Util.missingProperty("notificationType", "notificationType", reader)
            }
            if (appInfo == null) {
                throw Util.missingProperty("appInfo", "appInfo", reader)
            }
            if (triggerEvents == null) {
                throw Util.missingProperty("triggerEvents", "triggerEvents", reader)
            }
            if (installRef == null) {
                throw Util.missingProperty("installRef", "installRef", reader)
            }
            if (projectId == null) {
                throw Util.missingProperty("projectId", "projectId", reader)
            }
            if (deviceInfo == null) {
                throw Util.missingProperty("deviceInfo", "deviceInfo", reader)
            }
            // submissionTime's type is non-null so we don't need to check for nullity.
            if (triggerChainId == null) {
                throw Util.missingProperty("triggerChainId", "triggerChainId", reader)
            }
            if (zoneInfo == null) {
                throw Util.missingProperty("zoneInfo", "zoneInfo", reader)
            }
            if (retryCount == null) {
                throw Util.missingProperty("retryCount", "retryCount", reader)
            }
            // The cast cannot fail, because bit 6 is cleared only after a non-null submissionTime
            // was read.
            TriggerEventNotification(notificationType, appInfo, triggerEvents, installRef, projectId, deviceInfo, submissionTime as Instant, triggerChainId, zoneInfo, retryCount)
        } else {
            @Suppress("UNCHECKED_CAST")
            run {
                var localConstructorRef = this.constructorRef
                if (localConstructorRef == null) {
                    // Parameter list is the ten properties (retryCount as primitive int), then an
                    // int mask and the marker type, matching the constructor Kotlin provides for
                    // filling defaulted parameters.
                    localConstructorRef = TriggerEventNotification::class.java.getDeclaredConstructor(NotificationType::class.java, AppInfo::class.java, List::class.java, UUID::class.java, UUID::class.java, DeviceInfo::class.java, Instant::class.java, UUID::class.java, NotificationZoneInfo::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                    this.constructorRef = localConstructorRef
                }
                // The constructor is looked up and cached before these checks, so input missing a
                // required field still fills the cache.
                if (notificationType == null) {
                    throw Util.missingProperty("notificationType", "notificationType", reader)
                }
                if (appInfo == null) {
                    throw Util.missingProperty("appInfo", "appInfo", reader)
                }
                if (triggerEvents == null) {
                    throw Util.missingProperty("triggerEvents", "triggerEvents", reader)
                }
                if (installRef == null) {
                    throw Util.missingProperty("installRef", "installRef", reader)
                }
                if (projectId == null) {
                    throw Util.missingProperty("projectId", "projectId", reader)
                }
                if (deviceInfo == null) {
                    throw Util.missingProperty("deviceInfo", "deviceInfo", reader)
                }
                // submissionTime's type is non-null so we don't need to check for nullity.
                if (triggerChainId == null) {
                    throw Util.missingProperty("triggerChainId", "triggerChainId", reader)
                }
                if (zoneInfo == null) {
                    throw Util.missingProperty("zoneInfo", "zoneInfo", reader)
                }
                if (retryCount == null) {
                    throw Util.missingProperty("retryCount", "retryCount", reader)
                }
                // submissionTime is null here and bit 6 of mask0 is set, so the constructor
                // substitutes Instant.now(); the trailing null fills the marker parameter.
                localConstructorRef.newInstance(notificationType, appInfo, triggerEvents, installRef, projectId, deviceInfo, submissionTime, triggerChainId, zoneInfo, retryCount, mask0, null)
            }
        }
    }

    override fun toJson(writer: JsonWriter, value: TriggerEventNotification?) {
        // This adapter never writes JSON null; callers needing that must wrap it with nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        // Every field is written, submissionTime included, so a round trip keeps the original time
        // instead of taking a fresh default on read.
        writer.beginObject()
        writer.name("notificationType")
        this.notificationTypeAdapter.toJson(writer, value.notificationType)
        writer.name("appInfo")
        this.appInfoAdapter.toJson(writer, value.appInfo)
        writer.name("triggerEvents")
        this.triggerEventsAdapter.toJson(writer, value.triggerEvents)
        writer.name("installRef")
        this.uuidAdapter.toJson(writer, value.installRef)
        writer.name("projectId")
        this.uuidAdapter.toJson(writer, value.projectId)
        writer.name("deviceInfo")
        this.deviceInfoAdapter.toJson(writer, value.deviceInfo)
        writer.name("submissionTime")
        this.instantAdapter.toJson(writer, value.submissionTime)
        writer.name("triggerChainId")
        this.uuidAdapter.toJson(writer, value.triggerChainId)
        writer.name("zoneInfo")
        this.zoneInfoAdapter.toJson(writer, value.zoneInfo)
        writer.name("retryCount")
        this.intAdapter.toJson(writer, value.retryCount)
        writer.endObject()
    }

    override fun toString(): String {
        // 46 is the exact length of the result: 21 characters for "GeneratedJsonAdapter(", 24 for
        // the class name and 1 for the closing parenthesis.
        val sb = StringBuilder(46)
        sb.append("GeneratedJsonAdapter(").append("TriggerEventNotification").append(')')
        return sb.toString()
    }
}
