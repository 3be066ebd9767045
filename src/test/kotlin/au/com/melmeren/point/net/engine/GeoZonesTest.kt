package au.com.melmeren.point.net.engine

import android.Manifest
import android.app.Application
import android.app.NotificationManager
import android.bluetooth.BluetoothManager
import android.bluetooth.le.ScanResult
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
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import au.com.melmeren.application.model.Proximity
import au.com.melmeren.point.EventListener
import au.com.melmeren.point.beacon.BlueDotBLEService
import au.com.melmeren.point.data.RainbowNotificationsDb
import com.google.android.gms.location.LocationResult
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.File
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import stubs.geo.GeoBackendStub

/** An app's zone receiver, declared as an app declares it in its manifest; it keeps what it hears. */
class ZoneReceiver : GeoTriggerReceiver() {
    override fun onZoneInfo(zoneInfos: List<ZoneInfo>, context: Context) { heard.add("receiver zones ${zoneInfos.map { it.zoneName }.sortedBy { it }}") }
    override fun onZoneEntry(zoneInfo: ZoneEntryEvent, context: Context) { heard.add("receiver entry ${zoneInfo.zoneInfo.zoneName} ${zoneInfo.fenceInfo.name}") }
    override fun onZoneExit(zoneInfo: ZoneExitEvent, context: Context) { heard.add("receiver exit ${zoneInfo.zoneInfo.zoneName} ${zoneInfo.fenceInfo.name} dwell ${zoneInfo.dwellTime}") }
    companion object { val heard = CopyOnWriteArrayList<String>() }
}

/**
 * Zone entry and exit of fences and beacons, rule actions and the user-tracking switch, through PointSdk and
 * GeoTriggering against the backend stand-in (stubs/geo/geo-backend.json). Fixes arrive as Play services hands
 * them to LocationUpdatesReceiver, beacon sightings through Robolectric's Bluetooth LE scanner.
 */
@RunWith(RobolectricTestRunner::class)
class GeoZonesTest {
    private val data = JsonParser.parseString(File("stubs/geo/geo-backend.json").readText()).asJsonObject
    private val projectId = data.getAsJsonArray("projects")[0].asJsonObject.get("projectId").asString
    private val harbourZone = "c41e2d7a-6b3f-4f8e-a1d2-5e9b7c3a0f14"
    private val t0 = System.currentTimeMillis()
    private lateinit var backend: GeoBackendStub
    private lateinit var app: Application
    private lateinit var sdk: PointSdk
    private val heard = ZoneReceiver.heard
    private val listener = object : EventListener {
        override fun onProximityUpdate(beaconInfo: BeaconInfo, zoneInfo: ZoneInfo, locationInfo: LocationInfo?, proximity: Proximity?,
                                       customMetaData: Map<String, String>?, testMode: Boolean) {
            heard.add("listener beacon entry ${zoneInfo.zoneName} ${beaconInfo.id} $proximity $customMetaData")
        }
        override fun onSessionError(beaconInfo: BeaconInfo, zoneInfo: ZoneInfo?, errorCode: Int, customMetaData: Map<String, String>?) {
            heard.add("listener beacon exit ${zoneInfo?.zoneName} ${beaconInfo.id} $customMetaData")
        }
        override fun onStatus(fenceInfo: FenceInfo, zoneInfo: ZoneInfo?, event: Int, customMetaData: Map<String, String>?) {
            heard.add("listener exit ${zoneInfo?.zoneName} ${fenceInfo.name} dwell $event")
        }
        override fun onEvent(fenceInfo: FenceInfo, zoneInfo: ZoneInfo, locationInfo: LocationInfo?, customMetaData: Map<String, String>?,
                             testMode: Boolean) {
            heard.add("listener entry ${zoneInfo.zoneName} ${fenceInfo.name} $customMetaData")
        }
    }

    @Before
    fun setUp() {
        heard.clear()
        backend = GeoBackendStub(data).start()
        app = RuntimeEnvironment.getApplication()
        // Each test is a fresh app process: the SDK's singletons start empty.
        listOf(PointSdk::class.java to "instance", PointServiceManager::class.java to "instance", SdkPreferences::class.java to "instance",
            RainbowNotificationsDb::class.java to "instance", LocalDataStore::class.java to "instance", ServiceLifecycle::class.java to "instance",
            PointEngine::class.java to "instance", PageEvaluationEngine::class.java to "instance", GeoTriggerEngine::class.java to "instance",
            EvaluationEngine::class.java to "instance", CheckoutEngine::class.java to "INSTANCE", FenceChangeTracker::class.java to "instance",
            RemoteConfigStore::class.java to "cachedConfig", RemoteConfigStore::class.java to "cachedFile",
            WorkManagerImpl::class.java to "sDefaultInstance", WorkManagerImpl::class.java to "sDelegatedInstance").forEach { (type, field) ->
            type.getDeclaredField(field).apply { isAccessible = true }.set(null, null)
        }
        ServiceLifecycle.testMode = false
        ServiceLifecycle.testMode2 = false
        WorkManager.initialize(app, Configuration.Builder().build())
        app.createDeviceProtectedStorageContext().getSharedPreferences("bdprefs", Context.MODE_PRIVATE)
            .edit().putString("BDGlobalConfigUrl", backend.baseUrl).commit()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION,
            Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.POST_NOTIFICATIONS)
        // The app's manifest receiver: the package manager lists it and Android delivers to it.
        val receiver = ComponentName(app, ZoneReceiver::class.java)
        shadowOf(app.packageManager).addReceiverIfNotPresent(receiver)
        shadowOf(app.packageManager).addIntentFilterForReceiver(receiver, IntentFilter("io.bluedot.point.GEOTRIGGER"))
        app.registerReceiver(ZoneReceiver(), IntentFilter("io.bluedot.point.GEOTRIGGER"), Context.RECEIVER_NOT_EXPORTED)
        sdk = PointSdk.getInstance(app)
    }

    @After
    fun tearDown() = backend.stop()

    @Test
    fun aFixInsideAFenceFiresTheRulesActions() {
        startWithRulesAt(-33.8568, 151.2153)
        waitFor { "listener entry Harbour Store Harbour Store {offer=coffee}" in heard }
        waitFor { "receiver entry Harbour Store Harbour Store" in heard }
        // Without Bluetooth LE the beacon zone is left out.
        assertTrue(heard.toString(), "receiver zones [Central Station, Harbour Store]" in heard)
        assertEquals(2, sdk.getGeoZones().size)
        val entry = awaitNotification("fenceEntered")
        assertEquals(harbourZone, entry.getAsJsonObject("zoneInfo").get("id").asString)
        assertEquals("entry", entry.get("notificationType").asString)
        // The message action shows a local notification.
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        waitFor { notifications.allNotifications.any { it.extras.getString(NotificationCompat.EXTRA_TITLE) == "Harbour Store" } }
        // The station's URL action opens its page.
        sendFix(-33.8830, 151.2060, t0 + 5_000)
        waitFor { "listener entry Central Station Central Station {}" in heard }
        waitFor { shadowOf(app).peekNextStartedActivity() != null }
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("https://transport.example/timetable", opened.dataString)
    }

    private fun startWithRulesAt(latitude: Double, longitude: Double) {
        var answered = false
        sdk.initialize(projectId) { answered = true }
        waitFor { answered }
        sdk.addTempoListener(listener)
        GeoTriggering.newBuilder().setNotification(NotificationCompat.Builder(app, "geo").setSmallIcon(android.R.drawable.ic_dialog_map).build())
            .setNotificationId(7).start(app) {}
        Robolectric.buildService(BlueDotPointService::class.java, shadowOf(app).nextStartedService).create().startCommand(0, 1)
        sendFix(latitude, longitude, t0)
        networkComesUp()
        waitFor { ruleDownloads().all { it.state == WorkInfo.State.SUCCEEDED } }
    }

    /** Play services hands a location fix to the SDK's receiver, as it does for a location request's PendingIntent. */
    private fun sendFix(latitude: Double, longitude: Double, time: Long, accuracy: Float = 5f) {
        val fix = Location("fused").apply {
            this.latitude = latitude; this.longitude = longitude; this.accuracy = accuracy; this.time = time
        }
        app.sendBroadcast(Intent(app, LocationUpdatesReceiver::class.java).setAction(LocationUpdatesReceiver.ACTION_PROC_UPDATES)
            .putExtra("com.google.android.gms.location.EXTRA_LOCATION_RESULT", LocationResult.create(listOf(fix))))
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The device's network comes up: WorkManager hears it and runs the work that waits for it. */
    private fun networkComesUp() {
        val connectivity = app.getSystemService(ConnectivityManager::class.java)!!
        val capabilities = ShadowNetworkCapabilities.newInstance().also {
            listOf(NetworkCapabilities.NET_CAPABILITY_INTERNET, NetworkCapabilities.NET_CAPABILITY_VALIDATED,
                NetworkCapabilities.NET_CAPABILITY_NOT_RESTRICTED, NetworkCapabilities.NET_CAPABILITY_TRUSTED,
                NetworkCapabilities.NET_CAPABILITY_NOT_VPN).forEach { c -> shadowOf(it).addCapability(c) }
        }
        waitFor {
            shadowOf(connectivity).networkCallbacks.forEach { it.onCapabilitiesChanged(connectivity.activeNetwork!!, capabilities) }
            ruleDownloads().any { it.state != WorkInfo.State.ENQUEUED }
        }
    }

    private fun ruleDownloads() = WorkManager.getInstance(app).getWorkInfosByTag("rule_download").get()

    private fun awaitNotification(eventType: String): JsonObject {
        waitFor { backend.received("/").any { it.toString().contains("\"eventType\":\"$eventType\"") } }
        return backend.received("/").last { it.toString().contains("\"eventType\":\"$eventType\"") }
    }

    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out; heard $heard" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }
}
