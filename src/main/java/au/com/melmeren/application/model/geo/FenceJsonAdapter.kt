/*
 * Converts Fence objects to and from JSON objects with nine named fields through Moshi, handing
 * each field to a String, Accuracy, Geometry or Date adapter taken from the Moshi instance at
 * construction. Reading collects the fields into locals and records in a bit mask which defaulted
 * parameters appeared; name and geometry have no bit and must be present. If all fields arrived,
 * Fence is built directly; otherwise a cached reflective constructor that takes the mask supplies
 * Fence's defaults for the absent ones. Writing emits all nine fields in a fixed order.
 */
package au.com.melmeren.application.model.geo

import au.com.melmeren.model.geo.Geometry
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.util.Date

class FenceJsonAdapter(moshi: Moshi) : JsonAdapter<Fence>() {
    /**
     * The position of each name here is the index selectName returns, so reordering this list
     * requires renumbering the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("name", "description", "color", "applicationId", "accuracy", "id", "geometry", "lastUpdateTime", "creationTime")
    /**
     * One String adapter serves all five string fields; the name argument only labels it for
     * Moshi's error messages.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "name")
    private val accuracyAdapter: JsonAdapter<Accuracy> = moshi.adapter(Accuracy::class.java, emptySet(), "accuracy")
    private val geometryAdapter: JsonAdapter<Geometry> = moshi.adapter(Geometry::class.java, emptySet(), "geometry")
    /**
     * Shared by lastUpdateTime and creationTime.
     */
    private val dateAdapter: JsonAdapter<Date> = moshi.adapter(Date::class.java, emptySet(), "lastUpdateTime")

    /**
     * Lazily filled on the first read with missing fields and reused afterwards; volatile so other
     * threads see the stored constructor.
     */
    @Volatile
    private var constructorRef: Constructor<Fence>? = null

    override fun toString(): String = buildString(27) {
        append("GeneratedJsonAdapter(")
        append("Fence")
        append(')')
    }

    override fun fromJson(reader: JsonReader): Fence {
        // Each cleared bit marks a parameter with a default value that was read from the JSON
        var mask = -1
        var name: String? = null
        var description: String? = null
        var color: String? = null
        var applicationId: String? = null
        var accuracy: Accuracy? = null
        var id: String? = null
        var geometry: Geometry? = null
        var lastUpdateTime: Date? = null
        var creationTime: Date? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // A repeated key simply overwrites the earlier value, so the last occurrence wins.
            when (reader.selectName(options)) {
                // Name clears no mask bit because it has no default; its absence is caught when
                // building the result.
                0 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
                1 -> {
                    description = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("description", "description", reader)
                    mask = mask and 2.inv()
                }
                2 -> {
                    color = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("color", "color", reader)
                    mask = mask and 4.inv()
                }
                3 -> {
                    applicationId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("applicationId", "applicationId", reader)
                    mask = mask and 8.inv()
                }
                4 -> {
                    accuracy = accuracyAdapter.fromJson(reader) ?: throw Util.unexpectedNull("accuracy", "accuracy", reader)
                    mask = mask and 0x10.inv()
                }
                5 -> {
                    id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                    mask = mask and 0x20.inv()
                }
                // Geometry, like name, is required and owns no bit (0x40 stays set).
                6 -> geometry = geometryAdapter.fromJson(reader) ?: throw Util.unexpectedNull("geometry", "geometry", reader)
                7 -> {
                    lastUpdateTime = dateAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lastUpdateTime", "lastUpdateTime", reader)
                    mask = mask and 0x80.inv()
                }
                8 -> {
                    creationTime = dateAdapter.fromJson(reader) ?: throw Util.unexpectedNull("creationTime", "creationTime", reader)
                    mask = mask and 0x100.inv()
                }
                -1 -> {
                    // Unknown keys are discarded together with their values instead of failing the
                    // read.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // All parameters with defaults were present
        if (mask == -447) {
            return Fence(
                    name = name ?: throw Util.missingProperty("name", "name", reader),
                    description = description ?: throw NullPointerException("null cannot be cast to non-null type kotlin.String"),
                    color = color ?: throw NullPointerException("null cannot be cast to non-null type kotlin.String"),
                    applicationId = applicationId ?: throw NullPointerException("null cannot be cast to non-null type kotlin.String"),
                    accuracy = accuracy ?: throw NullPointerException("null cannot be cast to non-null type au.com.melmeren.application.model.geo.Accuracy"),
                    id = id ?: throw NullPointerException("null cannot be cast to non-null type kotlin.String"),
                    geometry = geometry ?: throw Util.missingProperty("geometry", "geometry", reader),
                    lastUpdateTime = lastUpdateTime ?: throw NullPointerException("null cannot be cast to non-null type java.util.Date"),
                    creationTime = creationTime ?: throw NullPointerException("null cannot be cast to non-null type java.util.Date")
            )
        }

        // Looks up the constructor with the nine fields plus an int mask and a marker parameter,
        // which fills in defaults for each parameter whose mask bit is still set.
        val localConstructor: Constructor<Fence> = this.constructorRef
                ?: Fence::class.java.getDeclaredConstructor(String::class.java, String::class.java, String::class.java,
                        String::class.java, Accuracy::class.java, String::class.java, Geometry::class.java,
                        Date::class.java, Date::class.java, Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        // Absent defaulted fields are passed as null here; the constructor ignores them because
        // their bits remain set in the mask, and the trailing null fills the marker slot.
        return localConstructor.newInstance(
                name ?: throw Util.missingProperty("name", "name", reader),
                description,
                color,
                applicationId,
                accuracy,
                id,
                geometry ?: throw Util.missingProperty("geometry", "geometry", reader),
                lastUpdateTime,
                creationTime,
                mask,
                null
        )
    }

    override fun toJson(writer: JsonWriter, value: Fence?) {
        // A null Fence is rejected instead of written as JSON null.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.name("description")
        stringAdapter.toJson(writer, value.description)
        writer.name("color")
        stringAdapter.toJson(writer, value.color)
        writer.name("applicationId")
        stringAdapter.toJson(writer, value.applicationId)
        writer.name("accuracy")
        accuracyAdapter.toJson(writer, value.accuracy)
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("geometry")
        geometryAdapter.toJson(writer, value.geometry)
        writer.name("lastUpdateTime")
        dateAdapter.toJson(writer, value.lastUpdateTime)
        writer.name("creationTime")
        dateAdapter.toJson(writer, value.creationTime)
        writer.endObject()
    }
}
