/*
 * Runs PointSdk under Robolectric against a GeoBackendStub that serves one project, whose remote
 * config sets a 3600-second update interval. setUp clears the SDK, WorkManager and
 * LocalBroadcastManager singletons by reflection. It then initializes WorkManager, points the
 * global config URL preference at the stub, and only after that takes the PointSdk instance, so
 * each test starts from empty state. The initialize, awaitNotification and waitFor helpers turn
 * the SDK's callbacks and background sends into blocking checks by polling a condition while
 * draining the main looper. Notifications are read back from what the stub received on its root
 * path, matched by eventType.
 */
package au.com.melmeren.point.net.engine

import android.app.Application
import android.content.Context
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.work.Configuration
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import au.com.melmeren.point.CustomEventLimitError
import au.com.melmeren.point.EmptyItemError
import au.com.melmeren.point.InvalidProjectIdError
import au.com.melmeren.point.SessionListener
import au.com.melmeren.point.data.RainbowNotificationsDb
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import stubs.geo.GeoBackendStub

/**
 * The jobs of PointSdk (initialize, reset, custom data, notification retry) against the backend stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class PointSdkTest {
    /**
     * The stub is built with only this project, so any other id, such as the unknown one in the
     * second test, has no match there.
     */
    private val projectId = "0b6f3a52-9c1e-4d7a-8e25-3f4a1c9d7e60"
    private lateinit var backend: GeoBackendStub
    private lateinit var app: Application
    private lateinit var sdk: PointSdk

    @Before
    fun setUp() {
        // start() is chained onto the constructor, so baseUrl is ready when it is written into the
        // preferences below.
        backend = GeoBackendStub(JsonParser.parseString(
            """{"projects": [{"projectId": "$projectId", "remoteConfig": {"remoteConfigUpdateInterval": 3600}}]}"""
        ).asJsonObject).start()
        app = RuntimeEnvironment.getApplication()
        // Each test is a fresh app process: the SDK's singletons start empty.
        listOf(PointSdk::class.java to "instance", PointServiceManager::class.java to "instance",
            SdkPreferences::class.java to "instance", RainbowNotificationsDb::class.java to "instance",
            LocalDataStore::class.java to "instance", RemoteConfigStore::class.java to "cachedConfig",
            RemoteConfigStore::class.java to "cachedFile", WorkManagerImpl::class.java to "sDefaultInstance",
            WorkManagerImpl::class.java to "sDelegatedInstance", LocalBroadcastManager::class.java to "mInstance").forEach { (type, field) ->
            type.getDeclaredField(field).apply { isAccessible = true }.set(null, null)
        }
        // This comes after the static WorkManagerImpl instances are nulled above, so a fresh
        // WorkManager is set up for this app instead of the previous test's.
        WorkManager.initialize(app, Configuration.Builder().build())
        // The config URL goes into the device-protected bdprefs file with commit(), which writes
        // synchronously, before the SDK is obtained, so the URL is in place for the SDK's config
        // fetches.
        app.createDeviceProtectedStorageContext().getSharedPreferences("bdprefs", Context.MODE_PRIVATE)
            .edit().putString("BDGlobalConfigUrl", backend.baseUrl).commit()
        sdk = PointSdk.getInstance(app)
    }

    @After
    fun tearDown() = backend.stop()

    @Test
    fun initializeFetchesTheConfigsAndSendsSdkInit() {
        // A null result means the callback reported no error.
        assertNull(initialize(projectId))
        assertTrue(sdk.isInitialized())
        // 3600 is the interval served by the stub in setUp, so the stored config came from the
        // stub.
        assertEquals(3600, RemoteConfigStore.loadConfig(app)!!.remoteConfigUpdateInterval)
        val notification = awaitNotification("sdkInit")
        assertEquals(projectId, notification.get("projectId").asString)
        // installRef carries the same value getUserId returns.
        assertEquals(sdk.getUserId(), notification.get("installRef").asString)
    }

    @Test
    fun initializeReportsAnUnknownProjectAndASecondCall() {
        val unknown = "7c0e1d2a-3b4f-4a5c-8d6e-9f0a1b2c3d4e"
        assertTrue(initialize(unknown) is InvalidProjectIdError)
        assertFalse(sdk.isInitialized())
        // A refused project leaves no notification URL stored.
        assertNull(SdkPreferences.getInstance(app).getNotificationUrl())

        assertNull(initialize(projectId))
        // A second initialize after a successful one is answered with EmptyItemError.
        assertTrue(initialize(projectId) is EmptyItemError)
    }

    @Test
    fun resetSendsSdkResetAndClearsTheSdkData() {
        // A refused sdkInit stays in the notifications db until the reset empties it.
        SdkPreferences.getInstance(app).setSdkVersion(sdk.getVersion())
        // With 503 the stub refuses notification posts, so the sdkInit is kept in the db rather
        // than dropped.
        backend.notificationStatus = 503
        assertNull(initialize(projectId))
        awaitNotification("sdkInit")
        val dao = RainbowNotificationsDb.getInstance(app).getDao()
        // runBlocking wraps the suspend dao query; waitFor polls it until the refused sdkInit is
        // stored.
        waitFor { kotlinx.coroutines.runBlocking { dao.getLifecycleNotifications().size == 1 } }
        // Seeded with a non-null error, so the waitFor below ends only once the reset callback
        // sets it to null.
        var result: ParcelableRecord? = EmptyItemError("no answer")
        sdk.reset { result = it }
        waitFor { result == null }
        awaitNotification("sdkReset")
        assertFalse(sdk.isInitialized())
        assertNull(SdkPreferences.getInstance(app).getApiKey())
        assertTrue(kotlinx.coroutines.runBlocking { dao.getLifecycleNotifications() }.isEmpty())

        // The db stays usable: the next refused sdkInit is kept again.
        app.createDeviceProtectedStorageContext().getSharedPreferences("bdprefs", Context.MODE_PRIVATE)
            .edit().putString("BDGlobalConfigUrl", backend.baseUrl).commit()
        // The config URL was written again just above, as in setUp; the stub still answers 503, so
        // this sdkInit must land in the emptied db too.
        assertNull(initialize(projectId))
        waitFor { kotlinx.coroutines.runBlocking { dao.getLifecycleNotifications().size == 1 } }
    }

    @Test
    fun customDataReachesLaterNotificationsAndIsLimitedTo20Entries() {
        // failures collects what the session listener gets; received collects what reaches the
        // service error receiver through LocalBroadcastManager.
        val failures = mutableListOf<ParcelableRecord>()
        val received = mutableListOf<ParcelableRecord>()
        LocalBroadcastManager.getInstance(app).registerReceiver(object : ServiceErrorReceiver() {
            override fun onServiceError(error: ParcelableRecord, context: Context) { received.add(error) }
        }, IntentFilter(ServiceErrorReceiver.INTENT_SERVICE_ACTION))
        sdk.addServiceListener(object : SessionListener {
            override fun onStart() {}
            override fun onStop() {}
            override fun onFailure(error: ParcelableRecord) { failures.add(error) }
            override fun onTemposLoaded(tempos: MutableList<ZoneInfo>?) {}
        })
        // A one-entry map is accepted and kept for later notifications.
        sdk.setCustomData(mapOf("tier" to "gold"))
        // 21 entries exceed the limit of 20: the listener has the CustomEventLimitError by the
        // next line, and the sdkInit check below shows the earlier one-entry map stays in effect.
        sdk.setCustomData((1..21).associate { "key$it" to "$it" })
        // single() also fails if more than one failure was reported.
        assertTrue(failures.single() is CustomEventLimitError)
        // The broadcast copy of the error arrives later, so it is waited for.
        waitFor { received.isNotEmpty() }
        // Only the limit error is this job's: a late error of an earlier test's work may also come.
        assertEquals(1, received.count { it is CustomEventLimitError })

        assertNull(initialize(projectId))
        // Custom data set before initialize travels in the sdkInit's appInfo.customEventMetaData.
        val metaData = awaitNotification("sdkInit").getAsJsonObject("appInfo").getAsJsonObject("customEventMetaData")
        assertEquals("""{"tier":"gold"}""", metaData.toString())
        assertEquals(sdk.getUserId(), sdk.getUserId())
        assertEquals("15.5.1", sdk.getVersion())
    }

    @Test
    fun aRefusedNotificationIsKeptAndSentAgainByTheRetryWorker() {
        // This SDK version ran before, so the notifications db is not cleared on first use.
        SdkPreferences.getInstance(app).setSdkVersion(sdk.getVersion())
        backend.notificationStatus = 503
        assertNull(initialize(projectId))
        awaitNotification("sdkInit")
        val dao = RainbowNotificationsDb.getInstance(app).getDao()
        waitFor { kotlinx.coroutines.runBlocking { dao.getLifecycleNotifications().size == 1 } }

        // null drops the forced status, so the stub accepts posts again.
        backend.notificationStatus = null
        // The device's network comes up: WorkManager hears it and runs the retry worker.
        val connectivity = app.getSystemService(ConnectivityManager::class.java)!!
        // The capabilities of a validated, unrestricted, non-VPN internet network.
        val capabilities = ShadowNetworkCapabilities.newInstance().also {
            listOf(NetworkCapabilities.NET_CAPABILITY_INTERNET, NetworkCapabilities.NET_CAPABILITY_VALIDATED,
                NetworkCapabilities.NET_CAPABILITY_NOT_RESTRICTED, NetworkCapabilities.NET_CAPABILITY_TRUSTED,
                NetworkCapabilities.NET_CAPABILITY_NOT_VPN).forEach { c -> shadowOf(it).addCapability(c) }
        }
        // The callbacks are fired on every poll rather than once, which also reaches callbacks
        // registered after the loop starts. The loop ends when the root path holds two posts: the
        // refused sdkInit and its retry.
        waitFor {
            shadowOf(connectivity).networkCallbacks.forEach { it.onCapabilitiesChanged(connectivity.activeNetwork!!, capabilities) }
            backend.received("/").size == 2
        }
        // The retried copy carries retryCount 1.
        assertEquals(1, backend.received("/")[1].get("retryCount").asInt)
        // A successful retry removes the stored row.
        waitFor { kotlinx.coroutines.runBlocking { dao.getLifecycleNotifications().isEmpty() } }
    }

    /**
     * Blocks until the callback fires and returns the error it passed, or null on success.
     */
    private fun initialize(id: String): ParcelableRecord? {
        var answered = false
        var error: ParcelableRecord? = null
        sdk.initialize(id) { error = it; answered = true }
        waitFor { answered }
        return error
    }

    private fun awaitNotification(eventType: String): JsonObject {
        // Matching is on the serialized JSON text, so it relies on "eventType":"name" appearing
        // with no spaces; last{} below returns the most recent match.
        waitFor { backend.received("/").any { it.toString().contains("\"eventType\":\"$eventType\"") } }
        return backend.received("/").last { it.toString().contains("\"eventType\":\"$eventType\"") }
    }

    /**
     * Polls for up to 30 s. Each pass idles the main looper so posted callbacks and broadcasts
     * run, then sleeps 20 ms to let background threads progress. On timeout, check throws
     * IllegalStateException("timed out").
     */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }
}
