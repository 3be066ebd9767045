/*
 * Describes the host app and this SDK as one JSON-ready value. create fills it from the Android
 * Context by reading the package manager, the application info and the customData held by
 * PointServiceManager.
 */
package au.com.melmeren.point.net.engine

import android.content.Context
import android.os.Build
import com.squareup.moshi.JsonClass

/**
 * Contains basic information about the application/sdk.
 */
@JsonClass(generateAdapter = true)
internal data class AppInfo(
    val customerApplicationId: String,
    val appBuildVersion: String,
    val customEventMetaData: Map<String, String>,
    val minSdkVersion: String?,
    val compileSdkVersion: String?,
    val targetSdkVersion: String,
    val sdkVersion: String = "15.5.1"
) {

    companion object Factory {

        fun create(context: Context): AppInfo {

            // versionName may be null, and the string "unknown" is reported in that case.
            val apkVersionName =
                context.packageManager.getPackageInfo(context.packageName, 0).versionName
                    ?: "unknown"
            val customData =
                PointServiceManager.getInstance(context).customData ?: emptyMap()

            val buildInfo = context.applicationInfo

            // ApplicationInfo.minSdkVersion exists only from API 24, so older devices send null.
            // compileSdkVersion below likewise needs API 31.
            val minSdkVersion = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                buildInfo.minSdkVersion.toString()
            } else null

            val compileSdkVersion = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                buildInfo.compileSdkVersion.toString()
            } else null

            val targetSdkVersion = buildInfo.targetSdkVersion.toString()

            // sdkVersion is not passed, so the constructor's default constant is used.
            return AppInfo(
                customerApplicationId = context.packageName,
                appBuildVersion = apkVersionName,
                customEventMetaData = customData,
                minSdkVersion = minSdkVersion,
                compileSdkVersion = compileSdkVersion,
                targetSdkVersion = targetSdkVersion,
            )
        }
    }

}
