/*
 * Converts TempoEventNotification objects to and from JSON objects with Moshi, handing each
 * property's value to a nested adapter taken from the supplied Moshi instance. fromJson matches
 * each name against a fixed option table, keeps the last value seen for each property, and throws
 * on explicit nulls and on missing properties. It then builds the instance through the ordinary
 * constructor, or through a defaults constructor that is found by reflection and cached when
 * submissionTime was absent. toJson writes all eight properties in a fixed order.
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
import kotlin.collections.emptySet
import org.threeten.bp.Instant

internal class TempoEventNotificationJsonAdapter(moshi: Moshi) :
    JsonAdapter<TempoEventNotification>() {
    /**
     * Each name's position here is the index that selectName returns, so the numbered branches in
     * fromJson depend on this order. Adding or reordering names means changing both together.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("notificationType", "appInfo",
        "triggerEvents", "installRef", "deviceInfo", "projectId", "submissionTime",
        "triggerChainId")

    /**
     * Each nested adapter is fetched once, when this adapter is built, and is then reused on every
     * read and write.
     */
    private val notificationTypeAdapter: JsonAdapter<NotificationType> =
        moshi.adapter(NotificationType::class.java, emptySet(), "notificationType")

    private val appInfoAdapter: JsonAdapter<AppInfo> = moshi.adapter(AppInfo::class.java,
        emptySet(), "appInfo")

    private val listOfTriggerEventAdapter: JsonAdapter<List<TriggerEvent>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, TriggerEvent::class.java),
            emptySet(), "triggerEvents")

    /**
     * This one UUID adapter is shared by installRef, projectId and triggerChainId.
     */
    private val uUIDAdapter: JsonAdapter<UUID> = moshi.adapter(UUID::class.java,
        emptySet(), "installRef")

    private val deviceInfoAdapter: JsonAdapter<DeviceInfo> = moshi.adapter(DeviceInfo::class.java,
        emptySet(), "deviceInfo")

    private val instantAdapter: JsonAdapter<Instant> = moshi.adapter(Instant::class.java,
        emptySet(), "submissionTime")

    /**
     * Holds the defaults constructor once fromJson first needs it, so the reflective lookup is not
     * repeated on later calls.
     */
    @Volatile
    private var constructorRef: Constructor<TempoEventNotification>? = null

    override fun toString(): String = buildString(44) {
        // Produces GeneratedJsonAdapter(TempoEventNotification); the 44 passed to buildString is
        // only the builder's initial capacity.
        append("GeneratedJsonAdapter(").append("TempoEventNotification").append(')')
    }

    override fun fromJson(reader: JsonReader): TempoEventNotification {
        // Bit 6 (0x40) of this mask stands for submissionTime. All bits start set, meaning "use
        // the default", and the bit is cleared only after a non-null value has been read.
        var mask0 = -1
        var notificationType: NotificationType? = null
        var appInfo: AppInfo? = null
        var triggerEvents: List<TriggerEvent>? = null
        var installRef: UUID? = null
        var deviceInfo: DeviceInfo? = null
        var projectId: UUID? = null
        var submissionTime: Instant? = null
        var triggerChainId: UUID? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A repeated name simply overwrites the earlier value and leaves the mask as it was.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    notificationType = notificationTypeAdapter.fromJson(reader)
                    // A JSON null throws here at once, rather than being treated like an absent
                    // property.
                    if (notificationType == null) {
                        throw Util.unexpectedNull("notificationType", "notificationType", reader)
                    }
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
                    // Worked number: -1 is 0xffffffff, and clearing 0x40 gives 0xffffffbf, the
                    // value tested after the loop.
                    mask0 = mask0 and 0x40.inv()
                }
                7 -> {
                    triggerChainId = uUIDAdapter.fromJson(reader)
                    if (triggerChainId == null) {
                        throw Util.unexpectedNull("triggerChainId", "triggerChainId", reader)
                    }
                }
            }
        }
        reader.endObject()
        // Equality holds only when submissionTime was read, so the cast below cannot meet null.
        // The other seven properties have no mask bit and throw missingProperty when absent on
        // either path.
        if (mask0 == 0xffffffbf.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return TempoEventNotification(
                notificationType = notificationType ?: throw
                    Util.missingProperty("notificationType", "notificationType", reader),
                appInfo = appInfo ?: throw Util.missingProperty("appInfo", "appInfo", reader), 
                triggerEvents = triggerEvents ?: throw
                    Util.missingProperty("triggerEvents", "triggerEvents", reader), 
                installRef = installRef ?: throw
                    Util.missingProperty("installRef", "installRef", reader),
                deviceInfo = deviceInfo ?: throw
                    Util.missingProperty("deviceInfo", "deviceInfo", reader),
                projectId = projectId ?: throw
                    Util.missingProperty("projectId", "projectId", reader),
                submissionTime = submissionTime as Instant,
                triggerChainId = triggerChainId ?: throw
                    Util.missingProperty("triggerChainId", "triggerChainId", reader)
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<TempoEventNotification> =
            this.constructorRef ?:
                TempoEventNotification::class.java.getDeclaredConstructor(
                        NotificationType::class.java, AppInfo::class.java, List::class.java,
                        UUID::class.java, DeviceInfo::class.java, UUID::class.java,
                        Instant::class.java, UUID::class.java, Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER)
                    .also {
                        // Storing the constructor here lets later objects that omit submissionTime
                        // skip the getDeclaredConstructor lookup.
                        this.constructorRef = it
                    }
            // The mask still has bit 6 set, so the synthetic constructor substitutes the declared
            // default for submissionTime in place of the null passed for it. The final null fills
            // the marker parameter that ends the signature looked up above.
            return localConstructor.newInstance(
                notificationType ?: throw Util.missingProperty("notificationType",
                        "notificationType", reader),
                appInfo ?: throw Util.missingProperty("appInfo", "appInfo", reader),
                triggerEvents ?: throw Util.missingProperty("triggerEvents", "triggerEvents",
                    reader),
                installRef ?: throw Util.missingProperty("installRef", "installRef", reader),
                deviceInfo ?: throw Util.missingProperty("deviceInfo", "deviceInfo", reader),
                projectId ?: throw Util.missingProperty("projectId", "projectId", reader),
                submissionTime,
                triggerChainId ?: throw Util.missingProperty("triggerChainId", "triggerChainId",
                    reader),
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: TempoEventNotification?) {
        // Only a non-null instance can be written. Every property is written even when it equals
        // its default, so reading the output back takes the direct constructor path.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Names are written in the same order as the options table, though fromJson accepts them
        // in any order and skips names it does not know.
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
        writer.name("triggerChainId")
        uUIDAdapter.toJson(writer, value_.triggerChainId)
        writer.endObject()
    }
}
