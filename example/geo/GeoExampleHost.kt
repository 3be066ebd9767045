package example.geo

import android.Manifest
import android.content.Context
import android.content.Intent
import android.location.Location
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import androidx.core.app.NotificationCompat
import androidx.work.Configuration
import androidx.work.WorkManager
import au.com.melmeren.point.SessionListener
import au.com.melmeren.point.net.engine.BlueDotPointService
import au.com.melmeren.point.net.engine.GeoTriggering
import au.com.melmeren.point.net.engine.LocationUpdatesReceiver
import au.com.melmeren.point.net.engine.ParcelableRecord
import au.com.melmeren.point.net.engine.PointSdk
import au.com.melmeren.point.net.engine.ZoneInfo
import com.google.android.gms.location.LocationResult
import com.google.gson.JsonParser
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import stubs.geo.GeoBackendStub

/**
 * A short host app of the geotriggering SDK, run under Robolectric against the backend stand-in
 * (stubs/geo/GeoBackendStub.kt, data from stubs/geo/geo-backend.json): it initializes the SDK with a
 * project id, sets custom data, starts geotriggering with a notification, takes two location fixes,
 * lists the zones, stops geotriggering, resets the SDK, and prints what the SDK reported and what the
 * stand-in received.
 */
@RunWith(RobolectricTestRunner::class)
class GeoExampleHost {

    @Test
    fun run() {
        val data = JsonParser.parseString(File("stubs/geo/geo-backend.json").readText()).asJsonObject
        val projectId = data.getAsJsonArray("projects")[0].asJsonObject.get("projectId").asString
        val backend = GeoBackendStub(data).start()
        try {
            org.robolectric.shadows.ShadowLog.stream = System.out
            val app = RuntimeEnvironment.getApplication()
            // The app hands WorkManager its configuration, as an app that starts it on demand does.
            WorkManager.initialize(app, Configuration.Builder().build())
            // The SDK's global config URL setting, pointed at the stand-in.
            app.createDeviceProtectedStorageContext().getSharedPreferences("bdprefs", Context.MODE_PRIVATE)
                .edit().putString("BDGlobalConfigUrl", backend.baseUrl).commit()

            val sdk = PointSdk.getInstance(app)
            println("SDK version ${sdk.getVersion()}, user id ${sdk.getUserId()}")
            sdk.setCustomData(mapOf("loyaltyTier" to "gold", "store" to "42"))

            var initResult: String? = null
            sdk.initialize(projectId) { error -> initResult = error?.key ?: "success" }
            waitFor { initResult != null }
            println("initialize($projectId): $initResult; isInitialized=${sdk.isInitialized()}")
            waitFor { backend.received("/").any { it.toString().contains("sdkInit") } }

            // The user grants location; the app starts geotriggering with its notification.
            shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION)
            sdk.addServiceListener(object : SessionListener {
                override fun onStart() = println("SessionListener.onStart")
                override fun onStop() = println("SessionListener.onStop")
                override fun onFailure(error: ParcelableRecord) = println("SessionListener.onFailure ${error.key}")
                override fun onTemposLoaded(zones: MutableList<ZoneInfo>?) = println("SessionListener.onTemposLoaded ${zones?.map { it.zoneName }}")
            })
            val notification = NotificationCompat.Builder(app, "geo").setSmallIcon(android.R.drawable.ic_dialog_map)
                .setContentTitle("Looking for nearby stores").build()
            GeoTriggering.newBuilder().setNotification(notification).setNotificationId(7)
                .start(app) { println("GeoTriggering.start: ${it?.key ?: "success"}") }
            // Android runs the service the SDK started.
            val service = Robolectric.buildService(BlueDotPointService::class.java, shadowOf(app).nextStartedService).create().startCommand(0, 1)
            println("GeoTriggering.isRunning()=${GeoTriggering.isRunning()}, foreground notification: " +
                "${shadowOf(service.get()).lastForegroundNotification?.extras?.getString("android.title")}")

            // Two fixes at the Harbour Store arrive as Play services hands them over; the network is up.
            sendFix(app, -33.8568, 151.2153, System.currentTimeMillis())
            waitFor { networkComesUp(app); sdk.getGeoZones().isNotEmpty() }
            sendFix(app, -33.8569, 151.2154, System.currentTimeMillis())
            println("PointSdk.getGeoZones(): ${sdk.getGeoZones().map { "${it.zoneName} (${it.zoneId})" }}")

            var stopResult: String? = null
            GeoTriggering.removeStatusListener(app) { stopResult = it?.key ?: "success" }
            // Android hands the stop to the running service.
            service.withIntent(shadowOf(app).nextStartedService).startCommand(0, 2)
            waitFor { stopResult != null }
            println("GeoTriggering.removeStatusListener: $stopResult; isRunning()=${GeoTriggering.isRunning()}")

            var resetResult: String? = null
            sdk.reset { error -> resetResult = error?.key ?: "success" }
            waitFor { resetResult != null && backend.received("/").any { it.toString().contains("sdkReset") } }
            println("reset(): $resetResult; isInitialized=${sdk.isInitialized()}")

            println("The stand-in received:")
            backend.received.forEach { println("  POST ${it.path} ${it.body}") }
        } finally {
            backend.stop()
        }
    }

    /** Play services hands a location fix to the SDK's receiver, as it does for a location request's PendingIntent. */
    private fun sendFix(app: Context, latitude: Double, longitude: Double, time: Long) {
        val fix = Location("fused").apply { this.latitude = latitude; this.longitude = longitude; accuracy = 5f; this.time = time }
        app.sendBroadcast(Intent(app, LocationUpdatesReceiver::class.java).setAction("au.com.melmeren.point.net.engine.PROCESS_UPDATES")
            .putExtra("com.google.android.gms.location.EXTRA_LOCATION_RESULT", LocationResult.create(listOf(fix))))
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The device's network comes up: WorkManager hears it and runs the work that waits for it. */
    private fun networkComesUp(app: Context) {
        val connectivity = app.getSystemService(ConnectivityManager::class.java)!!
        val capabilities = ShadowNetworkCapabilities.newInstance().also {
            listOf(NetworkCapabilities.NET_CAPABILITY_INTERNET, NetworkCapabilities.NET_CAPABILITY_VALIDATED,
                NetworkCapabilities.NET_CAPABILITY_NOT_RESTRICTED, NetworkCapabilities.NET_CAPABILITY_TRUSTED,
                NetworkCapabilities.NET_CAPABILITY_NOT_VPN).forEach { c -> shadowOf(it).addCapability(c) }
        }
        shadowOf(connectivity).networkCallbacks.forEach { it.onCapabilitiesChanged(connectivity.activeNetwork!!, capabilities) }
    }

    /** Runs the app's main looper until the condition holds (10 s at most). */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }
}
