package example.geo

import android.Manifest
import android.app.NotificationManager
import android.bluetooth.BluetoothManager
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.location.Location
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import androidx.core.app.NotificationCompat
import androidx.work.Configuration
import androidx.work.WorkManager
import au.com.melmeren.application.model.Proximity
import au.com.melmeren.point.EventListener
import au.com.melmeren.point.SessionListener
import au.com.melmeren.point.beacon.BlueDotBLEService
import au.com.melmeren.point.net.engine.BeaconInfo
import au.com.melmeren.point.net.engine.BlueDotPointService
import au.com.melmeren.point.net.engine.FenceInfo
import au.com.melmeren.point.net.engine.GeoTriggerReceiver
import au.com.melmeren.point.net.engine.GeoTriggering
import au.com.melmeren.point.net.engine.LocationInfo
import au.com.melmeren.point.net.engine.LocationUpdatesReceiver
import au.com.melmeren.point.net.engine.ParcelableRecord
import au.com.melmeren.point.net.engine.PointSdk
import au.com.melmeren.point.net.engine.ZoneEntryEvent
import au.com.melmeren.point.net.engine.ZoneExitEvent
import au.com.melmeren.point.net.engine.ZoneInfo
import au.com.melmeren.point.net.engine.Tempo
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationResult
import com.google.gson.JsonParser
import java.io.File
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import stubs.geo.GeoBackendStub

/** The app's zone receiver, as an app declares it in its manifest. */
class HostZoneReceiver : GeoTriggerReceiver() {
    override fun onZoneInfo(zoneInfos: List<ZoneInfo>, context: Context) = println("GeoTriggerReceiver.onZoneInfo: ${zoneInfos.map { it.zoneName }}")
    override fun onZoneEntry(zoneInfo: ZoneEntryEvent, context: Context) =
        println("GeoTriggerReceiver.onZoneEntry: ${zoneInfo.zoneInfo.zoneName} at fence ${zoneInfo.fenceInfo.name}")
    override fun onZoneExit(zoneInfo: ZoneExitEvent, context: Context) =
        println("GeoTriggerReceiver.onZoneExit: ${zoneInfo.zoneInfo.zoneName} at fence ${zoneInfo.fenceInfo.name} after ${zoneInfo.dwellTime} min")
}

/**
 * A short host app of the geotriggering SDK, run under Robolectric against the backend stand-in
 * (stubs/geo/GeoBackendStub.kt, data from stubs/geo/geo-backend.json): it initializes the SDK with a
 * project id, sets custom data, starts geotriggering with a notification, takes two location fixes in
 * a zone (its entry), lists the zones, walks away (its exit), passes a beacon (its entry and loss), stops geotriggering, runs Tempo to a
 * destination for two fixes and stops it, resets the SDK, and prints what the SDK reported and what the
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
            // The device has Bluetooth LE, switched on; Android binds the SDK's BLE service when the SDK asks for it.
            shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true)
            val adapter = app.getSystemService(BluetoothManager::class.java).adapter
            shadowOf(adapter).setEnabled(true)
            val ble = Robolectric.setupService(BlueDotBLEService::class.java)
            shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, BlueDotBLEService::class.java), ble.onBind(null))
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

            // The user grants location and Bluetooth scanning; the app starts geotriggering with its notification.
            shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION,
                Manifest.permission.BLUETOOTH_SCAN)
            sdk.addServiceListener(object : SessionListener {
                override fun onStart() = println("SessionListener.onStart")
                override fun onStop() = println("SessionListener.onStop")
                override fun onFailure(error: ParcelableRecord) = println("SessionListener.onFailure ${error.key}")
                override fun onTemposLoaded(zones: MutableList<ZoneInfo>?) = println("SessionListener.onTemposLoaded ${zones?.map { it.zoneName }}")
            })
            // The app hears zone entries and exits through its listener and its manifest receiver (HostZoneReceiver).
            val heard = CopyOnWriteArrayList<String>()
            sdk.addTempoListener(object : EventListener {
                override fun onEvent(fence: FenceInfo, zone: ZoneInfo, location: LocationInfo?, data: Map<String, String>?, exit: Boolean) =
                    println("EventListener.onEvent: entered ${zone.zoneName} at fence ${fence.name}, custom data $data, checkout $exit").also { heard.add("entry") }
                override fun onStatus(fence: FenceInfo, zone: ZoneInfo?, dwell: Int, data: Map<String, String>?) =
                    println("EventListener.onStatus: left ${zone?.zoneName} at fence ${fence.name} after $dwell min").also { heard.add("exit") }
                override fun onProximityUpdate(beacon: BeaconInfo, zone: ZoneInfo, location: LocationInfo?, proximity: Proximity?,
                                               data: Map<String, String>?, exit: Boolean) =
                    println("EventListener.onProximityUpdate: entered ${zone.zoneName} at beacon ${beacon.id} ($proximity), custom data $data")
                        .also { heard.add("beacon entry") }
                override fun onSessionError(beacon: BeaconInfo, zone: ZoneInfo?, dwell: Int, data: Map<String, String>?) =
                    println("EventListener.onSessionError: left ${zone?.zoneName} at beacon ${beacon.id} after $dwell min").also { heard.add("beacon exit") }
            })
            val receiver = ComponentName(app, HostZoneReceiver::class.java)
            shadowOf(app.packageManager).addReceiverIfNotPresent(receiver)
            shadowOf(app.packageManager).addIntentFilterForReceiver(receiver, IntentFilter("io.bluedot.point.GEOTRIGGER"))
            app.registerReceiver(HostZoneReceiver(), IntentFilter("io.bluedot.point.GEOTRIGGER"), Context.RECEIVER_NOT_EXPORTED)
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
            waitFor { "entry" in heard }
            val shown = shadowOf(app.getSystemService(NotificationManager::class.java))
            waitFor { shown.allNotifications.any { it.extras.getString("android.title") == "Harbour Store" } }
            println("Notifications shown: ${shown.allNotifications.map { it.extras.getString("android.title") }}")
            waitFor { backend.received("/").any { it.toString().contains("fenceEntered") } }
            Thread.sleep(1_000)
            // After a while in the store the user walks 470 m away: fixes past the checkout distance, each past the checkout
            // time after the one before, and the zone is left.
            var time = System.currentTimeMillis()
            waitFor { sendFix(app, -33.8610, 151.2153, time); time += 70_000; "exit" in heard }
            waitFor { backend.received("/").any { it.toString().contains("fenceExited") } }
            // Near the store's door beacon the SDK scans for it; the scanner sees it, then no longer does.
            sendFix(app, -33.8611, 151.2091, time)
            val scanner = shadowOf(adapter.bluetoothLeScanner)
            waitFor { scanner.activeScans.isNotEmpty() }
            val sighting = ScanResult(adapter.getRemoteDevice("AA:BB:CC:DD:EE:01"), null, -65, 0)
            scanner.scanCallbacks.forEach { it.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, sighting) }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(BlueDotBLEService.discoveryTimeoutMs / 1000L))
            waitFor { "beacon entry" in heard && backend.received("/").any { it.toString().contains("beaconDetected") } }
            Thread.sleep(1_000)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(4))
            waitFor { "beacon exit" in heard && backend.received("/").any { it.toString().contains("beaconLost") } }

            var stopResult: String? = null
            GeoTriggering.removeStatusListener(app) { stopResult = it?.key ?: "success" }
            // Android hands the stop to the running service (the BLE service's bind is listed among the started ones too).
            service.withIntent(generateSequence { shadowOf(app).nextStartedService }
                .first { it.component?.className == BlueDotPointService::class.java.name }).startCommand(0, 2)
            waitFor { stopResult != null }
            println("GeoTriggering.removeStatusListener: $stopResult; isRunning()=${GeoTriggering.isRunning()}")
            // Tempo to the stand-in's destination: two fixes, then stop.
            shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
            val tempoNotification = NotificationCompat.Builder(app, "tempo").setSmallIcon(android.R.drawable.ic_menu_mylocation)
                .setContentTitle("On the way to store 42").build()
            var tempoResult: String? = null
            Tempo.builder().setDestinationId("store-42").setNotification(tempoNotification).setNotificationId(10002)
                .start(app) { error -> tempoResult = error?.key ?: "success" }
            waitFor { tempoResult != null }
            println("Tempo start: $tempoResult; isRunning=${Tempo.isRunning(app)}")
            val now = System.currentTimeMillis()
            tempoFix(sdk, -33.8600, 151.2090, now)
            waitFor { backend.received("/tempo/").size == 1 }
            tempoFix(sdk, -33.8585, 151.2120, now + 60_000)
            waitFor { backend.received("/tempo/").size == 2 }
            println("Tempo stop: ${Tempo.stop(app)?.key ?: "success"}")
            waitFor { backend.received("/tempo/").size == 3 && !Tempo.isRunning(app) }
            println("Tempo isRunning=${Tempo.isRunning(app)}")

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

    /** A fix as Play services hands it to the LocationCallback that Tempo registered with the fused location client. */
    private fun tempoFix(sdk: PointSdk, latitude: Double, longitude: Double, time: Long) {
        val manager = PointSdk::class.java.getDeclaredField("engine").apply { isAccessible = true }.get(sdk)
        val callback = manager.javaClass.getDeclaredField("tempoManager").apply { isAccessible = true }.get(manager) as LocationCallback
        callback.onLocationResult(LocationResult.create(listOf(Location("fused").also {
            it.latitude = latitude; it.longitude = longitude; it.accuracy = 10f; it.time = time
        })))
    }

    /** Runs the app's main looper until the condition holds (30 s at most). */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }
}
