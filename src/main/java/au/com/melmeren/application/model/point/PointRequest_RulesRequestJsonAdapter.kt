/*
 * Converts PointRequest.RulesRequest to and from a JSON object with seven keys. Each value is
 * handled by a per-type adapter that is fetched from Moshi once, at construction. Reading matches
 * each key to an index in options and keeps the values in locals. A bitmask records whether radius
 * and requestType, the two properties with defaults, were present. If both were present, the
 * primary constructor is used; otherwise a reflective default-argument constructor fills in the
 * defaults. Writing always emits all seven keys in a fixed order.
 */
package au.com.melmeren.application.model.point

import au.com.melmeren.application.model.credentials.DeviceCredentials
import au.com.melmeren.model.geo.Point
import au.com.melmeren.util.Version
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * JSON adapter for [PointRequest.RulesRequest]
 *
 * @param moshi Moshi converter
 */
internal class PointRequest_RulesRequestJsonAdapter(moshi: Moshi) : JsonAdapter<PointRequest.RulesRequest>() {

    /**
     * Caches the reflective constructor after the first lookup. Volatile makes a cached value
     * visible across threads; if two threads race, both look it up and the result is the same.
     */
    @Volatile
    private var constructorRef: Constructor<PointRequest.RulesRequest>? = null

    /**
     * The key order must match the when branches in fromJson, because selectName returns the
     * position in this list (0 to 6).
     */
    private val options = JsonReader.Options.of("clientData",
            "currentDevicePosition",
            "maxNumberOfFencesToReturn",
            "radius",
            "version",
            "credentials",
            "requestType")

    private val clientDataAdapter: JsonAdapter<ClientData> = moshi.adapter(ClientData::class.java, emptySet(), "clientData")
    private val pointAdapter: JsonAdapter<Point> = moshi.adapter(Point::class.java, emptySet(), "currentDevicePosition")
    /**
     * The primitive int type means a JSON null is read as null rather than boxed. This one adapter
     * serves both maxNumberOfFencesToReturn and radius.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
            emptySet(), "maxNumberOfFencesToReturn")
    private val versionAdapter: JsonAdapter<Version> = moshi.adapter(Version::class.java, emptySet(), "version")

    private val deviceCredentialsAdapter: JsonAdapter<DeviceCredentials> = moshi.adapter(DeviceCredentials::class.java,
            emptySet(),
            "credentials")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(),
            "requestType")


    /**
     * The capacity of 47 is the exact length of the finished string: 21 + 25 + 1 characters.
     */
    override fun toString(): String = buildString(47) {
        append("GeneratedJsonAdapter(").append("PointRequest.RulesRequest").append(')')
    }

    override fun fromJson(reader: JsonReader): PointRequest.RulesRequest {
        var clientData: ClientData? = null
        var currentDevicePosition: Point? = null
        var maxNumberOfFencesToReturn: Int? = null
        // The 0 is only a placeholder. If bit 3 of mask0 stays set, the default-argument
        // constructor ignores it and applies the property's default.
        var radius = 0
        var version: Version? = null
        var credentials: DeviceCredentials? = null

        var requestType: String? = null
        // A cleared bit marks a defaulted property that was present in the JSON
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                // An explicit JSON null fails here with unexpectedNull. A key that is absent
                // instead fails later with missingProperty.
                0 -> clientData = clientDataAdapter.fromJson(reader) ?: throw Util.unexpectedNull("clientData", "clientData", reader)
                1 -> currentDevicePosition = pointAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("currentDevicePosition",
                                "currentDevicePosition",
                                reader)
                2 -> maxNumberOfFencesToReturn = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("maxNumberOfFencesToReturn",
                                "maxNumberOfFencesToReturn",
                                reader)
                3 -> {
                    radius = intAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("radius", "radius", reader)
                    // Bit 3 is cleared only after a non-null int has been read, so the constructor
                    // will use the JSON value for radius.
                    mask0 = mask0 and (1 shl 3).inv()
                }
                4 -> version = versionAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("version", "version", reader)
                5 -> credentials = deviceCredentialsAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("credentials", "credentials", reader)
                6 -> {
                    requestType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("requestType", "requestType", reader)
                    // Clearing bit 6 always follows a non-null assignment, which is what allows
                    // the unchecked cast to String below.
                    mask0 = mask0 and (1 shl 6).inv()
                }
            }
        }
        reader.endObject()

        // Both defaulted properties were read, so the primary constructor can be used
        if (mask0 == -73) {
            return PointRequest.RulesRequest(clientData
                    ?: throw Util.missingProperty("clientData", "clientData", reader),
                    currentDevicePosition ?: throw Util.missingProperty("currentDevicePosition",
                            "currentDevicePosition",
                            reader),
                    maxNumberOfFencesToReturn
                            ?: throw Util.missingProperty("maxNumberOfFencesToReturn",
                                    "maxNumberOfFencesToReturn",
                                    reader),
                    radius,
                    version ?: throw Util.missingProperty("version", "version", reader),
                    credentials ?: throw Util.missingProperty("credentials", "credentials", reader),
                    requestType as String
            )
        }

        // This signature matches the Kotlin synthetic constructor: the seven properties, then an
        // int bitmask and a DefaultConstructorMarker.
        val localConstructor: Constructor<PointRequest.RulesRequest> = this.constructorRef
                ?: PointRequest.RulesRequest::class.java.getDeclaredConstructor(ClientData::class.java,
                        Point::class.java,
                        Int::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType,
                        Version::class.java,
                        DeviceCredentials::class.java,
                        String::class.java,
                        Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }

        // Each set bit in mask0 tells the constructor to ignore the passed argument and use the
        // default. So radius=0 or requestType=null stand in only when the key was absent. The
        // final null fills the marker parameter.
        return localConstructor.newInstance(clientData
                ?: throw Util.missingProperty("clientData", "clientData", reader),
                currentDevicePosition ?: throw Util.missingProperty("currentDevicePosition",
                        "currentDevicePosition",
                        reader),
                maxNumberOfFencesToReturn
                        ?: throw Util.missingProperty("maxNumberOfFencesToReturn",
                                "maxNumberOfFencesToReturn",
                                reader),
                radius,
                version ?: throw Util.missingProperty("version", "version", reader),
                credentials ?: throw Util.missingProperty("credentials", "credentials", reader),
                requestType,
                mask0,
                null
        )
    }

    override fun toJson(writer: JsonWriter, value_: PointRequest.RulesRequest?) {
        // A null value is rejected here. Callers that need nulls must wrap the adapter with
        // nullSafe(), as the message says.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Defaulted properties are written too, so the output always contains all seven keys and
        // reads back through the primary-constructor path.
        writer.beginObject()
        writer.name("clientData")
        clientDataAdapter.toJson(writer, value_.clientData)
        writer.name("currentDevicePosition")
        pointAdapter.toJson(writer, value_.currentDevicePosition)
        writer.name("maxNumberOfFencesToReturn")
        intAdapter.toJson(writer, value_.maxNumberOfFencesToReturn)
        writer.name("radius")
        intAdapter.toJson(writer, value_.radius)
        writer.name("version")
        versionAdapter.toJson(writer, value_.version)
        writer.name("credentials")
        deviceCredentialsAdapter.toJson(writer, value_.credentials)
        writer.name("requestType")
        stringAdapter.toJson(writer, value_.requestType)
        writer.endObject()
    }
}
