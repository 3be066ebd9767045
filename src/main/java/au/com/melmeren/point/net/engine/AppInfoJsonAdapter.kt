/*
 * Converts AppInfo to and from a JSON object with Moshi. fromJson matches each name against a
 * fixed option list and keeps each value in a local. At the end it builds AppInfo through the
 * primary constructor, or, when sdkVersion was absent, through the reflective default-argument
 * constructor so the class default applies. toJson writes all seven properties in declaration
 * order. The per-type adapters are fetched from the Moshi instance once, at construction, and
 * shared by both directions.
 */
package au.com.melmeren.point.net.engine

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class AppInfoJsonAdapter(moshi: Moshi) : JsonAdapter<AppInfo>() {
    /**
     * The order of these names fixes the indices that selectName returns, and the when branches 0
     * to 6 rely on them, so reordering one side pairs values with the wrong properties.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(*arrayOf("customerApplicationId", "appBuildVersion", "customEventMetaData", "minSdkVersion", "compileSdkVersion", "targetSdkVersion", "sdkVersion"))
    /**
     * This is the strict String adapter. A JSON null read through it is turned into an
     * unexpectedNull error by the branches below.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "customerApplicationId")
    private val mapAdapter: JsonAdapter<Map<String, String>> = moshi.adapter(Types.newParameterizedType(MutableMap::class.java, String::class.java, String::class.java), emptySet(), "customEventMetaData")
    /**
     * It has the same String type but serves the two properties that may be null, so their JSON
     * nulls are kept.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "minSdkVersion")

    /**
     * The constructor is looked up on the first read that lacks sdkVersion and reused afterwards.
     * It is volatile so that a reference stored by one thread is seen by others.
     */
    @Volatile
    private var constructorRef: Constructor<AppInfo>? = null

    override fun toString(): String = "GeneratedJsonAdapter(AppInfo)"

    override fun fromJson(reader: JsonReader): AppInfo {
        reader.beginObject()
        // Bit 6 is cleared once sdkVersion (the only parameter with a default) has been read
        var mask0 = -1
        var customerApplicationId: String? = null
        var appBuildVersion: String? = null
        var customEventMetaData: Map<String, String>? = null
        var minSdkVersion: String? = null
        var compileSdkVersion: String? = null
        var targetSdkVersion: String? = null
        var sdkVersion: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown names are skipped together with their values, so extra fields in the
                    // input do not fail the read.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> customerApplicationId =
                    stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("customerApplicationId", "customerApplicationId", reader)
                1 -> appBuildVersion = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("appBuildVersion", "appBuildVersion", reader)
                2 -> customEventMetaData = mapAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("customEventMetaData", "customEventMetaData", reader)
                // There is no null check, so an explicit null and an absent key both leave
                // minSdkVersion null.
                3 -> minSdkVersion = nullableStringAdapter.fromJson(reader)
                4 -> compileSdkVersion = nullableStringAdapter.fromJson(reader)
                5 -> targetSdkVersion = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("targetSdkVersion",
                        "targetSdkVersion", reader)
                6 -> {
                    sdkVersion = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sdkVersion", "sdkVersion",
                            reader)
                    // -1 and 0xffffffbf gives -65, which is every bit still set except bit 6
                    // (value 64).
                    mask0 = mask0 and 0xffffffbf.toInt()
                }
            }
        }
        reader.endObject()
        // mask0 reaches -65 only when a non-null sdkVersion was read, so the cast to String below
        // cannot fail. Missing required fields still throw missingProperty.
        if (mask0 == 0xffffffbf.toInt()) {
            return AppInfo(customerApplicationId = customerApplicationId ?: throw
                    Util.missingProperty("customerApplicationId", "customerApplicationId", reader), appBuildVersion =
            appBuildVersion ?: throw Util.missingProperty("appBuildVersion", "appBuildVersion", reader),
                    customEventMetaData = customEventMetaData ?: throw
                            Util.missingProperty("customEventMetaData", "customEventMetaData", reader), minSdkVersion =
                            minSdkVersion, compileSdkVersion = compileSdkVersion, targetSdkVersion =
            targetSdkVersion ?: throw Util.missingProperty("targetSdkVersion", "targetSdkVersion", reader),
                    sdkVersion = sdkVersion as String)
        }
        // sdkVersion was absent: use the synthetic constructor so its default value applies
        val localConstructor: Constructor<AppInfo> = this.constructorRef
            ?: AppInfo::class.java.getDeclaredConstructor(String::class.java, String::class.java,
                    Map::class.java, String::class.java, String::class.java, String::class.java,
                    String::class.java, Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        // mask0 is still -1 here, and its set bit 6 makes the constructor use the default for
        // sdkVersion, ignoring the null passed in that slot. The trailing null fills the marker
        // parameter.
        return localConstructor.newInstance(
                customerApplicationId ?: throw Util.missingProperty("customerApplicationId", "customerApplicationId", reader),
                appBuildVersion ?: throw Util.missingProperty("appBuildVersion", "appBuildVersion", reader),
                customEventMetaData ?: throw Util.missingProperty("customEventMetaData", "customEventMetaData", reader),
                minSdkVersion,
                compileSdkVersion,
                targetSdkVersion ?: throw Util.missingProperty("targetSdkVersion", "targetSdkVersion", reader),
                sdkVersion,
                mask0,
                null
        )
    }

    override fun toJson(writer: JsonWriter, value_: AppInfo?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("customerApplicationId")
        stringAdapter.toJson(writer, value_.customerApplicationId)
        writer.name("appBuildVersion")
        stringAdapter.toJson(writer, value_.appBuildVersion)
        writer.name("customEventMetaData")
        mapAdapter.toJson(writer, value_.customEventMetaData)
        writer.name("minSdkVersion")
        // A null SDK value goes through the nullable adapter instead of throwing.
        nullableStringAdapter.toJson(writer, value_.minSdkVersion)
        writer.name("compileSdkVersion")
        nullableStringAdapter.toJson(writer, value_.compileSdkVersion)
        writer.name("targetSdkVersion")
        stringAdapter.toJson(writer, value_.targetSdkVersion)
        writer.name("sdkVersion")
        stringAdapter.toJson(writer, value_.sdkVersion)
        writer.endObject()
    }
}
