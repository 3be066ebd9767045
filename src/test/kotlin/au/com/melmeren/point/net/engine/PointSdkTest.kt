package au.com.melmeren.point.net.engine

import android.content.Context
import android.content.IntentFilter
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import au.com.melmeren.point.CustomEventLimitError
import au.com.melmeren.point.EmptyItemError
import au.com.melmeren.point.InvalidProjectIdError
import au.com.melmeren.point.SessionListener
import au.com.melmeren.point.data.RainbowNotificationsDb
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The jobs of PointSdk (initialize, reset, custom data, notification retry) against the backend stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class PointSdkTest : GeoSdkTest() {

    @Test
    fun initializeFetchesTheConfigsAndSendsSdkInit() {
        assertNull(initialize(projectId))
        assertTrue(sdk.isInitialized())
        assertEquals(3600, RemoteConfigStore.loadConfig(app)!!.remoteConfigUpdateInterval)
        val notification = awaitNotification("sdkInit")
        assertEquals(projectId, notification.get("projectId").asString)
        assertEquals(sdk.getUserId(), notification.get("installRef").asString)
    }

    @Test
    fun initializeReportsAnUnknownProjectAndASecondCall() {
        val unknown = "7c0e1d2a-3b4f-4a5c-8d6e-9f0a1b2c3d4e"
        assertTrue(initialize(unknown) is InvalidProjectIdError)
        assertFalse(sdk.isInitialized())
        assertNull(SdkPreferences.getInstance(app).getNotificationUrl())

        assertNull(initialize(projectId))
        assertTrue(initialize(projectId) is EmptyItemError)
    }

    @Test
    fun resetSendsSdkResetAndClearsTheSdkData() {
        // A refused sdkInit stays in the notifications db until the reset empties it.
        SdkPreferences.getInstance(app).setSdkVersion(sdk.getVersion())
        backend.notificationStatus = 503
        assertNull(initialize(projectId))
        awaitNotification("sdkInit")
        val dao = RainbowNotificationsDb.getInstance(app).getDao()
        waitFor { kotlinx.coroutines.runBlocking { dao.getLifecycleNotifications().size == 1 } }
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
        assertNull(initialize(projectId))
        waitFor { kotlinx.coroutines.runBlocking { dao.getLifecycleNotifications().size == 1 } }
    }

    @Test
    fun customDataReachesLaterNotificationsAndIsLimitedTo20Entries() {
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
        sdk.setCustomData(mapOf("tier" to "gold"))
        sdk.setCustomData((1..21).associate { "key$it" to "$it" })
        assertTrue(failures.single() is CustomEventLimitError)
        waitFor { received.isNotEmpty() }
        assertTrue(received.single() is CustomEventLimitError)

        assertNull(initialize(projectId))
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

        backend.notificationStatus = null
        // With the network up WorkManager runs the retry worker, after its backoff once a retry has been refused too.
        advance(Duration.ofMinutes(5), "NOTIFICATION_RETRY_WORK")
        waitFor { kotlinx.coroutines.runBlocking { dao.getLifecycleNotifications().isEmpty() } }
        val sent = received("/", "sdkInit")
        assertEquals(sent.size - 1, sent.last().get("retryCount").asInt)
    }
}
