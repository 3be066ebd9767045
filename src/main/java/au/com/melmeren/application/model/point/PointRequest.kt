/*
 * Defines the rules and data-log request bodies, which share credentials and version through a
 * sealed base. Each adds its own payload and a requestType string that defaults to its kind.
 */
package au.com.melmeren.application.model.point

import au.com.melmeren.application.model.credentials.DeviceCredentials
import au.com.melmeren.model.geo.Point
import au.com.melmeren.util.Version
import com.squareup.moshi.JsonClass

/**
 * Being sealed, this class has RulesRequest and DataLogRequest as its only subclasses. Each
 * overrides both properties and passes them to this constructor.
 */
internal sealed class PointRequest(
    open val credentials: DeviceCredentials,
    open val version: Version
) {

    @JsonClass(generateAdapter = true)
    data class RulesRequest(
        val clientData: ClientData,
        val currentDevicePosition: Point,
        val maxNumberOfFencesToReturn: Int,
        val radius: Int = 0,
        override val version: Version,
        override val credentials: DeviceCredentials,
        val requestType: String = "rules"
    ) : PointRequest(credentials, version)

    @JsonClass(generateAdapter = true)
    data class DataLogRequest(
        val remoteDeviceDataLogEntry: RemoteDeviceDataLogEntry,
        override val version: Version,
        override val credentials: DeviceCredentials,
        val requestType: String = "dataLog"
    ) : PointRequest(credentials, version)
}
