package au.com.melmeren.point.data.dbmodel

import au.com.melmeren.point.model.DeviceInfo

internal data class DeviceInfoEntity(
    val correspondingNotificationId: Long,
    val os: String,
    val osVersion: String,
    val deviceType: String
) {

    /**
     * Declared in the body, so equals, hashCode and copy ignore it; a copy restarts at 0.
     */
    var deviceInfoId: Long = 0

    /**
     * Creates an instance of a [DeviceInfoEntity] from a [correspondingNotificationId]
     * and an instance of the [deviceInfo]
     */
    constructor(
        correspondingNotificationId: Long,
        deviceInfo: DeviceInfo
    ) : this(
        correspondingNotificationId,
        deviceInfo.os,
        deviceInfo.osVersion,
        deviceInfo.deviceType
    )


    /**
     * Transforms the current object into a [DeviceInfo]
     */
    fun toDeviceInfo() : DeviceInfo {
        // The notification id and deviceInfoId are not carried over.
        return DeviceInfo(
            os = os,
            osVersion = osVersion,
            deviceType = deviceType,
        )
    }
}
