/*
 * Converts PointRequest.DataLogRequest to and from a JSON object with Moshi. fromJson reads the
 * four names into nullable locals through delegate adapters fetched from the Moshi instance at
 * construction. It then builds the request, requiring entry, version and credentials but filling
 * an absent requestType with "dataLog". toJson writes all four names in declaration order.
 */
package au.com.melmeren.application.model.point

import au.com.melmeren.application.model.credentials.DeviceCredentials
import au.com.melmeren.util.Version
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class PointRequest_DataLogRequestJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PointRequest.DataLogRequest>() {
    /**
     * Index order must match the when branches in fromJson: remoteDeviceDataLogEntry is 0 and
     * requestType is 3.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("remoteDeviceDataLogEntry",
            "version", "credentials", "requestType")

    private val remoteDeviceDataLogEntryAdapter: JsonAdapter<RemoteDeviceDataLogEntry> =
            moshi.adapter(RemoteDeviceDataLogEntry::class.java, emptySet(),
            "remoteDeviceDataLogEntry")

    private val versionAdapter: JsonAdapter<Version> = moshi.adapter(Version::class.java,
            emptySet(), "version")

    private val deviceCredentialsAdapter: JsonAdapter<DeviceCredentials> =
            moshi.adapter(DeviceCredentials::class.java, emptySet(), "credentials")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "requestType")

    /**
     * Capacity 49 equals the result length: 21 for the prefix, 27 for PointRequest.DataLogRequest
     * and 1 for the parenthesis.
     */
    override fun toString(): String = buildString(49) {
        append("GeneratedJsonAdapter(").append("PointRequest.DataLogRequest").append(')')
    }

    override fun fromJson(reader: JsonReader): PointRequest.DataLogRequest {
        reader.beginObject()
        var remoteDeviceDataLogEntry: RemoteDeviceDataLogEntry? = null
        var version: Version? = null
        var credentials: DeviceCredentials? = null
        // Stays null when requestType is absent, which later selects the default; a repeated name
        // keeps the last value.
        var requestType: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> remoteDeviceDataLogEntry = remoteDeviceDataLogEntryAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("remoteDeviceDataLogEntry",
                        "remoteDeviceDataLogEntry", reader)
                1 -> version = versionAdapter.fromJson(reader) ?: throw  Util.unexpectedNull(
                        "version", "version", reader)
                2 -> credentials = deviceCredentialsAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("credentials", "credentials", reader)
                // An explicit null requestType is rejected here instead of falling back to the
                // default, so only an absent name yields "dataLog".
                3 -> requestType = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("requestType", "requestType", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Unknown names and their values are skipped, so extra input fields do not
                    // fail parsing.
                    reader.skipValue()
                }
            }
        }
        // Consumes the closing brace, so the reader ends just past this object.
        reader.endObject()
        // A missing entry, version or credentials throws via Util.missingProperty. requestType
        // alone has a fallback: an object holding only the other three names yields requestType
        // "dataLog".
        return PointRequest.DataLogRequest(
                remoteDeviceDataLogEntry = remoteDeviceDataLogEntry ?: throw
                        Util.missingProperty("remoteDeviceDataLogEntry", "remoteDeviceDataLogEntry",
                        reader),
                version = version ?: throw Util.missingProperty("version", "version", reader),
                credentials = credentials ?: throw Util.missingProperty("credentials",
                        "credentials", reader),
                requestType = requestType ?: "dataLog"
        )
    }

    override fun toJson(writer: JsonWriter, value_: PointRequest.DataLogRequest?) {
        // A null request is refused; callers must wrap this adapter with nullSafe() to write null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("remoteDeviceDataLogEntry")
        remoteDeviceDataLogEntryAdapter.toJson(writer, value_.remoteDeviceDataLogEntry)
        writer.name("version")
        versionAdapter.toJson(writer, value_.version)
        writer.name("credentials")
        deviceCredentialsAdapter.toJson(writer, value_.credentials)
        writer.name("requestType")
        // requestType is always written, so a default "dataLog" filled in while reading appears
        // explicitly in the output.
        stringAdapter.toJson(writer, value_.requestType)
        writer.endObject()
    }
}
