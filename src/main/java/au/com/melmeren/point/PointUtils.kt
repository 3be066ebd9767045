/*
 * Helpers that classify location access, send errors as local broadcasts, read battery charge,
 * choose PendingIntent flags, lowercase URI schemes, expose the SDK version and build a
 * network-required work constraint. Both broadcast helpers use the same action and extra key, so
 * one receiver gets either kind of error.
 */
package au.com.melmeren.point

import android.Manifest
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.location.LocationManager
import android.net.Uri
import android.os.BatteryManager
import android.os.Build
import androidx.core.content.ContextCompat
import androidx.core.location.LocationManagerCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.work.Constraints
import androidx.work.NetworkType
import au.com.melmeren.point.net.engine.LocationPermissionState
import au.com.melmeren.point.net.engine.ParcelableRecord
import au.com.melmeren.util.Version
import java.util.Locale

/**
 * Checks run in order and the first match wins. Location services switched off give RESTRICTED
 * before any permission is checked, and missing fine permission gives DENIED. Background
 * permission decides between ALWAYS and WHILE_USING only on Android 10 and later.
 */
fun checkLocationAccess(context: Context): LocationPermissionState {
    val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager

    return when {
        !LocationManagerCompat.isLocationEnabled(locationManager) -> LocationPermissionState.RESTRICTED
        ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED -> LocationPermissionState.DENIED
        // Fine location permission given and Android version below 10
        Build.VERSION.SDK_INT < Build.VERSION_CODES.Q -> LocationPermissionState.ALWAYS
        ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_BACKGROUND_LOCATION) == PackageManager.PERMISSION_GRANTED -> LocationPermissionState.ALWAYS
        else -> LocationPermissionState.WHILE_USING
    }
}
/**
 * Example: item "zone" broadcasts and returns "Error - No zone found", so the caller can log the
 * same text.
 */
fun broadcastNoItemError(item: String, context: Context): String {
    val error = "Error - No $item found"
    val errorIntent = Intent("bluedot_point_service_error")
    errorIntent.putExtra("bluedot_error", EmptyItemError(error))
    LocalBroadcastManager.getInstance(context).sendBroadcast(errorIntent)
    return error
}
fun broadcastError(error: ParcelableRecord, context: Context) {
    val errorIntent = Intent("bluedot_point_service_error")
    errorIntent.putExtra("bluedot_error", error)
    LocalBroadcastManager.getInstance(context).sendBroadcast(errorIntent)
}
fun getBatteryLevel(
        context: Context
): Int {

        val iFilter = IntentFilter(Intent.ACTION_BATTERY_CHANGED)

        // Passing a null receiver only fetches the sticky battery intent without registering
        // anything.
        val batteryStatus: Intent? = context.registerReceiver(null, iFilter)

        return if (batteryStatus != null) {
            var level: Int
            val scale: Int
            // The percent is level over scale times 100, truncated: level 45 with scale 50 gives
            // 90.
            level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
            scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1)
            (level / scale.toFloat() * 100).toInt()
        }
        else -1
}
fun getPendingIntentFlags(mutable: Boolean): Int {
    // Before Android 12 no mutability flag is required. From 12 on, exactly one is set alongside
    // FLAG_UPDATE_CURRENT.
    return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S)
        PendingIntent.FLAG_UPDATE_CURRENT
    else if (mutable)
        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
    else
        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
}
fun Uri.normalizeSchemeUri(): Uri {
    return scheme?.let { scheme ->
        val lowerCaseScheme = scheme.lowercase(Locale.ROOT)
        // The scheme and its lowercase form have equal length, so startsWith holds only when the
        // scheme is already lowercase. "HTTPS" is rebuilt as "https", and a URI without a scheme
        // is returned unchanged.
        return if(scheme.startsWith(lowerCaseScheme)) this else buildUpon().scheme(lowerCaseScheme).build()
    } ?: this
}
/**
 * Splits the version string on dots and passes the three integers to Version in order.
 */
private val sdkVersion =
    "15.5.1".split('.').map { it.toInt() }.let {
        Version(it[0], it[1], it[2])
    }
fun getSdkVersion() : Version {
    return sdkVersion
}
fun createNetworkConstraints(): Constraints {
    return Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .build()
}
