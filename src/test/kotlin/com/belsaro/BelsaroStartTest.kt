package com.belsaro

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.belsaro.data.network.AuthTokenDecoder
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.link.LinkApiStub

/** The start jobs, each through Belsaro.init + startSDK against the link-API stand-in. */
@RunWith(RobolectricTestRunner::class)
class BelsaroStartTest {
    private var stub = LinkApiStub.fromFile("example/link/link-api-data.json")
    private val received = mutableListOf<String>()

    private var started: BelsaroMainActivity? = null

    /** Each run ends as the SDK's own close does, so the next start loads its modules afresh. */
    @After
    fun closeSdkAndStub() {
        started?.takeUnless { it.isFinishing }?.finish()
        shadowOf(Looper.getMainLooper()).idle()
        stub.close()
    }

    private fun start(linkKey: String, configure: BelsaroConfig.Builder.() -> Unit = {}): BelsaroMainActivity {
        // Activities get their own display-bound context, as on a device (BelsaroMainActivity reads its display).
        System.setProperty("robolectric.createActivityContexts", "true")
        Belsaro.instance.init(
            BelsaroConfig.Builder()
                .loginWith(linkKey, stub.apiHost, null)
                .apply(configure)
                .setCallbackListener(object : Belsaro.BelsaroResultListener {
                    override fun onTokenExpired(handler: (publicToken: String) -> Unit) {}
                    override fun onUserCreated(userToken: String, userId: String) { received += "userCreated:$userId" }
                    override fun onError(error: BelsaroErrorType) { received += "error:$error" }
                    override fun onClose() { received += "close" }
                })
                .build()
        )
        // The host starts the SDK from one of its activities.
        Belsaro.instance.startSDK(Robolectric.buildActivity(Activity::class.java).setup().get())
        val intent = shadowOf(ApplicationProvider.getApplicationContext<Application>()).nextStartedActivity
        lateinit var activity: BelsaroMainActivity
        ActivityScenario.launch<BelsaroMainActivity>(intent).onActivity { activity = it }
        return activity.also { started = it }
    }

    /** Runs the main looper while the stand-in answers on real threads, until [done] or 10 s. */
    private fun waitFor(done: () -> Boolean) {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(50)
        }
    }

    private fun BelsaroMainActivity.destination() =
        (supportFragmentManager.findFragmentById(R.id.myNavHostFragment) as NavHostFragment).navController.currentDestination?.id

    private fun BelsaroMainActivity.text(id: Int) = findViewById<View>(id)?.takeIf { it.isShown }?.let { (it as? TextView)?.text ?: (it as? com.belsaro.ui.components.BelsaroBigButton)?.text ?: (it as? com.belsaro.ui.components.BelsaroUnderlinedButton)?.text }?.toString()

    private fun BelsaroMainActivity.texts(v: View): List<String> = if (!v.isShown) emptyList()
        else if (v is android.view.ViewGroup) (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else listOfNotNull((v as? TextView)?.text?.toString())

    @Test
    fun introShowsTheCustomization() {
        val activity = start("lk_demo_employer")
        waitFor { activity.text(R.id.continueButton) == "Get started" }

        assertTrue(activity.text(R.id.introTitleLabel)!!.contains("Harbor Pay"))
        assertTrue(activity.text(R.id.introTitleLabel)!!.endsWith("Link the payroll account your pay comes from."))
        assertEquals("It takes a few steps and you can stop at any time.", activity.text(R.id.introSubtitleLabel))
        assertEquals("Verify manually", activity.text(R.id.manualVerificationButton))

        // Continue opens the search screen, whose category suggestions come from the stand-in's link-item search.
        activity.findViewById<View>(R.id.continueButton).performClick()
        waitFor { activity.findViewById<View>(R.id.categoryView)?.let { "QuickGig Rides" in activity.texts(it) } == true }
        assertEquals(R.id.listFragment, activity.destination())
        assertEquals(listOf("Payroll", "Gig", "QuickGig Rides"), activity.texts(activity.findViewById(R.id.categoryView)))
        assertTrue(stub.requests.any { it.startsWith("GET /link/v1/search/link-items") && "q=gig" in it })

        // Typing runs the stand-in's name search after the typing pause and lists what it returns.
        activity.findViewById<TextView>(R.id.searchEditText).text = "north"
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300))
        val results = activity.findViewById<View>(R.id.linkItemsRecyclerView)
        waitFor { "Northwind Payroll" in activity.texts(results) }
        assertEquals("Northwind Payroll", activity.texts(results).first())
        assertTrue(stub.requests.any { it.startsWith("GET /link/v1/search/link-items") && "q=north" in it })
    }

    @Test
    fun withoutUserTokenAUserIsRegisteredAndReported() {
        start("lk_demo_employer")
        waitFor { received.any { it.startsWith("userCreated:") } }

        assertEquals(listOf("userCreated:user-1"), received)
        assertTrue(stub.requests.contains("POST /link/v1/users/actions"))
        assertEquals("user-1", AuthTokenDecoder.parseAuthResponse(Belsaro.instance.config.userToken!!).result.user)
    }

    @Test
    fun unknownLinkKeyReportsInvalidLinkKeyAndShowsTheErrorScreen() {
        val activity = start("lk_unknown")
        waitFor { activity.destination() == R.id.errorFragment }

        assertEquals(listOf("error:INVALID_LINK_KEY"), received)
        assertEquals(R.id.errorFragment, activity.destination())
    }

    @Test
    fun backOnTheRootScreenClosesTheSdk() {
        val activity = start("lk_demo_employer")
        waitFor { activity.text(R.id.continueButton) == "Get started" }

        @Suppress("DEPRECATION") activity.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(activity.isFinishing)
        assertEquals("close", received.last())
    }

    @Test
    fun startChecksTheHostsLinkItemsAndPayDistributionConfig() {
        val withUnknownItem = start("lk_demo_employer") { linkItems(arrayOf("itm_missing", "itm_gone")) }
        waitFor { withUnknownItem.destination() == R.id.errorFragment }
        assertEquals("error:INVALID_LINK_ITEMS", received.last())
        closeSdkAndStub()

        received.clear()
        stub = LinkApiStub.fromFile("example/link/link-api-data.json")
        val withBadConfig = start("lk_demo_employer") { payDistributionConfig("not a config") }
        waitFor { withBadConfig.destination() == R.id.errorFragment }
        assertEquals("error:INVALID_PD_CONFIG", received.last())
    }
}
