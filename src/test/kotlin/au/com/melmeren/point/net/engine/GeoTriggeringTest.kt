package au.com.melmeren.point.net.engine

import android.Manifest
import android.app.Application
import android.app.Notification
import android.content.Context
import android.content.Intent
import android.location.Location
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import androidx.core.app.NotificationCompat
import androidx.work.Configuration
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import au.com.melmeren.point.GeoTriggerError
import au.com.melmeren.point.LocationPermissionError
import au.com.melmeren.point.SessionListener
import au.com.melmeren.point.data.RainbowNotificationsDb
import com.google.android.gms.location.LocationResult
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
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

/**
 * Geotriggering start and stop, location fixes and rule download, through GeoTriggering and PointSdk
 * against the backend stand-in with the example's project (stubs/geo/geo-backend.json). Android's part
 * is played as Android plays it: the started service is run, location fixes arrive as Play services
 * hands them over (an intent holding a LocationResult to LocationUpdatesReceiver), the network comes up.
 */
@RunWith(RobolectricTestRunner::class)
class GeoTriggeringTest {
    private val data = JsonParser.parseString(File("stubs/geo/geo-backend.json").readText()).asJsonObject
    private val projectId = data.getAsJsonArray("projects")[0].asJsonObject.get("projectId").asString
    private lateinit var backend: GeoBackendStub
    private lateinit var app: Application
    private lateinit var sdk: PointSdk
    private val heard = mutableListOf<String>()
    private val session = object : SessionListener {
        override fun onStart() { heard.add("onStart") }
        override fun onStop() { heard.add("onStop") }
        override fun onFailure(error: ParcelableRecord) { heard.add("onFailure ${error.key}") }
        override fun onTemposLoaded(tempos: MutableList<ZoneInfo>?) {}
    }

    @Before
    fun setUp() {
        backend = GeoBackendStub(data).start()
        app = RuntimeEnvironment.getApplication()
        // Each test is a fresh app process: the SDK's singletons start empty.
        listOf(PointSdk::class.java, PointServiceManager::class.java, SdkPreferences::class.java,
            RainbowNotificationsDb::class.java, LocalDataStore::class.java, ServiceLifecycle::class.java,
            PointEngine::class.java, PageEvaluationEngine::class.java, GeoTriggerEngine::class.java,
            EvaluationEngine::class.java).forEach { type ->
            type.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        }
        listOf(RemoteConfigStore::class.java to "cachedConfig", RemoteConfigStore::class.java to "cachedFile",
            WorkManagerImpl::class.java to "sDefaultInstance", WorkManagerImpl::class.java to "sDelegatedInstance").forEach { (type, field) ->
            type.getDeclaredField(field).apply { isAccessible = true }.set(null, null)
        }
        ServiceLifecycle.testMode = false
        ServiceLifecycle.testMode2 = false
        WorkManager.initialize(app, Configuration.Builder().build())
        app.createDeviceProtectedStorageContext().getSharedPreferences("bdprefs", Context.MODE_PRIVATE)
            .edit().putString("BDGlobalConfigUrl", backend.baseUrl).commit()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION)
        sdk = PointSdk.getInstance(app)
    }

    @After
    fun tearDown() = backend.stop()

    @Test
    fun startWithANotificationRunsTheServiceInTheForeground() {
        initialize()
        val notification = NotificationCompat.Builder(app, "geo").setSmallIcon(android.R.drawable.ic_dialog_map).build()
        assertNull(start(notification))
        val service = runStartedService()
        assertSame(notification, shadowOf(service).lastForegroundNotification)
        assertEquals(7, shadowOf(service).lastForegroundNotificationId)
        assertTrue(GeoTriggering.isRunning())
        waitFor { "onStart" in heard }
        awaitNotification("geoTriggerStart")
    }

    @Test
    fun startWithoutANotificationRunsTheEngineAsWork() {
        initialize()
        assertNull(start(null))
        waitFor { GeoTriggering.isRunning() && "onStart" in heard }
        assertTrue(ServiceLifecycle.testMode2)
        assertNull(shadowOf(app).nextStartedService)
        awaitNotification("geoTriggerStart")
        // The engine takes the fixes that Play services sends to its receiver.
        sendFix(-33.8568, 151.2153, 1_000)
        networkComesUp()
        waitFor { backend.received("/point").isNotEmpty() }
    }

    @Test
    fun aFixAsksForTheNearestRulesOnceAndTheZonesAreListed() {
        initialize()
        assertNull(start(NotificationCompat.Builder(app, "geo").setSmallIcon(android.R.drawable.ic_dialog_map).build()))
        runStartedService()
        sendFix(-33.8568, 151.2153, 1_000)
        networkComesUp()
        waitFor { sdk.getGeoZones().isNotEmpty() }
        val request = backend.received("/point").single()
        assertEquals(-33.8568, request.getAsJsonObject("currentDevicePosition").get("latitude").asDouble, 1e-9)
        assertEquals(151.2153, request.getAsJsonObject("currentDevicePosition").get("longitude").asDouble, 1e-9)
        assertEquals(projectId, request.getAsJsonObject("credentials").get("apiKey").asString)
        assertEquals(setOf("Harbour Store", "Central Station"), sdk.getGeoZones().map { it.zoneName }.toSet())

        // A second fix within the same rules asks for nothing new.
        waitFor { ruleDownloads().single().state == WorkInfo.State.SUCCEEDED }
        sendFix(-33.8569, 151.2154, 6_000)
        waitFor { SdkPreferences.getInstance(app).getLastLocation().time == 6_000L }
        assertEquals(WorkInfo.State.SUCCEEDED, ruleDownloads().single().state)
        assertEquals(1, backend.received("/point").size)
    }

    @Test
    fun aRefusedRulesRequestEndsWithItsErrorCode() {
        backend.addProject(data.getAsJsonArray("projects")[0].asJsonObject.deepCopy().apply { addProperty("apiKey", "another key") })
        initialize()
        assertNull(start(null))
        waitFor { GeoTriggering.isRunning() }
        sendFix(-33.8568, 151.2153, 1_000)
        networkComesUp()
        waitFor { "onFailure Rules download failed: 16" in heard }
        waitFor { ruleDownloads().single().state == WorkInfo.State.FAILED }
        assertTrue(sdk.getGeoZones().isEmpty())
    }

    @Test
    fun stopEndsTheSessionAndCallsTheStopCallback() {
        initialize()
        assertNull(start(NotificationCompat.Builder(app, "geo").setSmallIcon(android.R.drawable.ic_dialog_map).build()))
        val service = Robolectric.buildService(BlueDotPointService::class.java, shadowOf(app).nextStartedService).create().startCommand(0, 1)
        waitFor { "onStart" in heard }
        var stopped: ParcelableRecord? = GeoTriggerError("no answer")
        GeoTriggering.removeStatusListener(app) { stopped = it }
        awaitNotification("geoTriggerStop")
        // Android hands the stop to the running service.
        service.withIntent(shadowOf(app).nextStartedService).startCommand(0, 2)
        waitFor { stopped == null && "onStop" in heard }
        assertFalse(GeoTriggering.isRunning())
        assertTrue(shadowOf(service.get()).isStoppedBySelf)

        // Without a notification the stop goes through work; stopServices stops all.
        assertNull(start(null))
        waitFor { GeoTriggering.isRunning() }
        sdk.addServiceListener(session)
        heard.clear()
        sdk.stopServices()
        waitFor { "onStop" in heard && !GeoTriggering.isRunning() }
        assertEquals(2, backend.received("/").count { it.toString().contains("\"eventType\":\"geoTriggerStop\"") })
    }

    @Test
    fun aStartIsRefusedBeforeInitializeWithoutPermissionAndWhileRunning() {
        assertEquals("Bluedot service not initialized", (start(null) as GeoTriggerError).key)
        initialize()
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        assertTrue(start(null) is LocationPermissionError)
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        assertNull(start(null))
        waitFor { GeoTriggering.isRunning() }
        assertEquals("GeoTriggering already running", (start(null) as GeoTriggerError).key)
    }

    private fun initialize() {
        var answered = false
        var error: ParcelableRecord? = null
        sdk.initialize(projectId) { error = it; answered = true }
        waitFor { answered }
        assertNull(error?.key, error)
        sdk.addServiceListener(session)
    }

    private fun start(notification: Notification?): ParcelableRecord? {
        var answered = false
        var error: ParcelableRecord? = null
        GeoTriggering.newBuilder().apply { notification?.let { setNotification(it).setNotificationId(7) } }
            .start(app) { error = it; answered = true }
        waitFor { answered }
        return error
    }

    /** Android runs the service the SDK started, with the intent it was started with. */
    private fun runStartedService(): BlueDotPointService {
        val intent = shadowOf(app).nextStartedService
        assertEquals(BlueDotPointService::class.java.name, intent.component!!.className)
        return Robolectric.buildService(BlueDotPointService::class.java, intent).create().startCommand(0, 1).get()
    }

    /** Play services hands a location fix to the SDK's receiver, as it does for a location request's PendingIntent. */
    private fun sendFix(latitude: Double, longitude: Double, time: Long) {
        val fix = Location("fused").apply {
            this.latitude = latitude; this.longitude = longitude; accuracy = 5f; this.time = time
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
        val end = System.currentTimeMillis() + 30_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }
}
