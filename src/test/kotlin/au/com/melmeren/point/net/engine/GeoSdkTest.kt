package au.com.melmeren.point.net.engine

import android.app.Application
import android.content.Context
import android.content.Intent
import android.location.Location
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import androidx.work.Configuration
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import au.com.melmeren.point.data.RainbowNotificationsDb
import com.google.android.gms.location.LocationResult
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.time.Duration
import org.junit.After
import org.junit.Before
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import stubs.geo.GeoBackendStub

/**
 * A fresh app process with the SDK pointed at the backend stand-in ([data]: one project and one Tempo destination, unless
 * the test class gives its own), and a WorkManager whose clock the test moves on with [advance].
 */
abstract class GeoSdkTest {
    protected open val data: JsonObject = JsonParser.parseString("""{"projects": [{"projectId": "0b6f3a52-9c1e-4d7a-8e25-3f4a1c9d7e60",
        "remoteConfig": {"remoteConfigUpdateInterval": 3600, "tempo": {"tempoUpdateInterval": 30}}}], "destinations": ["store-42"]}""").asJsonObject
    protected val projectId: String get() = data.getAsJsonArray("projects")[0].asJsonObject.get("projectId").asString
    protected lateinit var backend: GeoBackendStub
    protected lateinit var app: Application
    protected lateinit var sdk: PointSdk
    private var clockOffset = 0L
    private val handler = Thread.getDefaultUncaughtExceptionHandler()

    @Before
    fun startStandIn() {
        backend = GeoBackendStub(data).start()
        app = RuntimeEnvironment.getApplication()
        listOf(WorkManagerImpl::class.java to "sDefaultInstance", WorkManagerImpl::class.java to "sDelegatedInstance")
            .forEach { (type, field) -> type.getDeclaredField(field).apply { isAccessible = true }.set(null, null) }
        WorkManager.initialize(app, Configuration.Builder().setClock { System.currentTimeMillis() + clockOffset }.build())
        app.createDeviceProtectedStorageContext().getSharedPreferences("bdprefs", Context.MODE_PRIVATE)
            .edit().putString("BDGlobalConfigUrl", backend.baseUrl).commit()
        newProcess()
    }

    /** The app's process starts again: the SDK's singletons start empty; files, prefs and work stay. */
    protected fun newProcess() {
        listOf(PointSdk::class.java to "instance", PointServiceManager::class.java to "instance",
            SdkPreferences::class.java to "instance", RainbowNotificationsDb::class.java to "instance",
            LocalDataStore::class.java to "instance", ServiceLifecycle::class.java to "instance",
            PointEngine::class.java to "instance", PageEvaluationEngine::class.java to "instance",
            GeoTriggerEngine::class.java to "instance", EvaluationEngine::class.java to "instance",
            CheckoutEngine::class.java to "INSTANCE", FenceChangeTracker::class.java to "instance",
            RemoteConfigStore::class.java to "cachedConfig", RemoteConfigStore::class.java to "cachedFile").forEach { (type, field) ->
            type.getDeclaredField(field).apply { isAccessible = true }.set(null, null)
        }
        PointServiceManager.getInstance(app).geoListeners.clear()
        ServiceLifecycle.isRunning = false
        ServiceLifecycle.isRunningWithoutService = false
        sdk = PointSdk.getInstance(app)
    }

    @After
    fun stopStandIn() {
        backend.stop()
        Thread.setDefaultUncaughtExceptionHandler(handler)
    }

    protected fun initialize(id: String = projectId): ParcelableRecord? {
        var answered = false
        var error: ParcelableRecord? = null
        sdk.initialize(id) { error = it; answered = true }
        waitFor { answered }
        return error
    }

    /** Once the SDK has enqueued the given unique work, moves WorkManager's clock and the main looper on. */
    protected fun advance(duration: Duration, vararg uniqueWork: String) {
        waitFor { uniqueWork.all { WorkManager.getInstance(app).getWorkInfosForUniqueWork(it).get().isNotEmpty() } }
        clockOffset += duration.toMillis()
        shadowOf(Looper.getMainLooper()).idleFor(duration)
    }

    protected fun received(path: String, eventType: String): List<JsonObject> =
        backend.received(path).filter { it.toString().contains("\"eventType\":\"$eventType\"") }

    /** Waits until the stand-in has received a notification of the given event type and gives the last one. */
    protected fun awaitNotification(eventType: String): JsonObject {
        waitFor { received("/", eventType).isNotEmpty() }
        return received("/", eventType).last()
    }

    /** Play services hands a location fix to the SDK's receiver, as it does for a location request's PendingIntent. */
    protected fun sendFix(latitude: Double, longitude: Double, time: Long, accuracy: Float = 5f) {
        val fix = Location("fused").apply {
            this.latitude = latitude; this.longitude = longitude; this.accuracy = accuracy; this.time = time
        }
        app.sendBroadcast(Intent(app, LocationUpdatesReceiver::class.java).setAction(LocationUpdatesReceiver.ACTION_PROC_UPDATES)
            .putExtra("com.google.android.gms.location.EXTRA_LOCATION_RESULT", LocationResult.create(listOf(fix))))
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The device's network is up: WorkManager runs the rule download that waits for it. */
    protected fun networkComesUp() = waitFor { ruleDownloads().any { it.state != WorkInfo.State.ENQUEUED } }

    protected fun ruleDownloads(): List<WorkInfo> = WorkManager.getInstance(app).getWorkInfosByTag("rule_download").get()

    /** Runs the main looper, with the device's network up, until the condition holds (30 s at most). */
    protected fun waitFor(condition: () -> Boolean) {
        val connectivity = app.getSystemService(ConnectivityManager::class.java)!!
        val capabilities = ShadowNetworkCapabilities.newInstance().also {
            listOf(NetworkCapabilities.NET_CAPABILITY_INTERNET, NetworkCapabilities.NET_CAPABILITY_VALIDATED,
                NetworkCapabilities.NET_CAPABILITY_NOT_RESTRICTED, NetworkCapabilities.NET_CAPABILITY_TRUSTED,
                NetworkCapabilities.NET_CAPABILITY_NOT_VPN).forEach { c -> shadowOf(it).addCapability(c) }
        }
        val end = System.currentTimeMillis() + 30_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(connectivity).networkCallbacks.forEach { it.onCapabilitiesChanged(connectivity.activeNetwork!!, capabilities) }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }
}
