/*
 * Room row holding the app details sent with a notification, linked to it through
 * correspondingNotificationId. The secondary constructor copies every AppInfo field into the row,
 * and toAppInfo builds an AppInfo from them again.
 */
package au.com.melmeren.point.data.dbmodel

import androidx.room.Entity
import androidx.room.PrimaryKey
import au.com.melmeren.point.net.engine.AppInfo

@Entity
internal data class AppInfoEntity(
        val correspondingNotificationId: Long,
        val customerApplicationId: String,
        val appBuildVersion: String,
        val customEventMetaData: Map<String, String>,
        val minSdkVersion: String?,
        val compileSdkVersion: String?,
        val targetSdkVersion: String,
        val sdkVersion: String
) {
    /**
     * Declared in the body, so it is left out of the data class equals, hashCode and copy; at 0,
     * Room assigns a new id on insert.
     */
    @PrimaryKey(autoGenerate = true)
    var appInfoId: Long = 0

    constructor(correspondingNotificationId: Long, appInfo: AppInfo) : this(
            correspondingNotificationId,
            appInfo.customerApplicationId, 
            appInfo.appBuildVersion,
            appInfo.customEventMetaData,
            appInfo.minSdkVersion,
            appInfo.compileSdkVersion,
            appInfo.targetSdkVersion,
            appInfo.sdkVersion)

    /**
     * Arguments are passed by position, so their order must match AppInfo's constructor; the row's
     * own ids are not carried over.
     */
    fun toAppInfo() = AppInfo(customerApplicationId,
            appBuildVersion,
            customEventMetaData,
            minSdkVersion,
            compileSdkVersion,
            targetSdkVersion,
            sdkVersion)
}
