package com.belsaro

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.link.LinkApiStub

/** What the running SDK hands its host: UI events, close, the intro's exit, exclusions, direct starts, the "can't find" cell. */
@RunWith(RobolectricTestRunner::class)
class BelsaroHostCallbacksTest {
    private val stub = LinkApiStub.fromFile("example/link/link-api-data.json")
    private val received = mutableListOf<String>()
    private var started: BelsaroMainActivity? = null

    @After
    fun closeSdkAndStub() {
        started?.takeUnless { it.isFinishing }?.finish()
        shadowOf(Looper.getMainLooper()).idle()
        stub.close()
    }

    private fun start(configure: BelsaroConfig.Builder.() -> Unit = {}): BelsaroMainActivity {
        System.setProperty("robolectric.createActivityContexts", "true")
        Belsaro.instance.init(
            BelsaroConfig.Builder()
                .loginWith("lk_demo_employer", stub.apiHost, null)
                .setCallbackListener(object : Belsaro.BelsaroResultListener {
                    override fun onTokenExpired(handler: (publicToken: String) -> Unit) {}
                    override fun onUIEvent(name: String, properties: Map<String, Any>) { received += "ui:$name" }
                    override fun onExitIntroClicked() { received += "exitIntro" }
                    override fun onError(error: BelsaroErrorType) { received += "error:$error" }
                    override fun onClose() { received += "close" }
                })
                .apply(configure)
                .build()
        )
        Belsaro.instance.startSDK(Robolectric.buildActivity(Activity::class.java).setup().get())
        val intent = shadowOf(ApplicationProvider.getApplicationContext<Application>()).nextStartedActivity
        lateinit var activity: BelsaroMainActivity
        ActivityScenario.launch<BelsaroMainActivity>(intent).onActivity { activity = it }
        return activity.also { started = it }
    }

    private fun waitFor(done: () -> Boolean) {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(50)
        }
    }

    private fun BelsaroMainActivity.destination() =
        (supportFragmentManager.findFragmentById(R.id.myNavHostFragment) as NavHostFragment).navController.currentDestination?.id

    private fun BelsaroMainActivity.texts(v: View = window.decorView): List<String> = if (!v.isShown) emptyList()
        else if (v is android.view.ViewGroup) (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else listOfNotNull((v as? TextView)?.text?.toString())

    private fun BelsaroMainActivity.search(term: String) {
        // The screen's category suggestions and the user's accounts load first; then the term is typed.
        waitFor { findViewById<View>(R.id.categoryView)?.let { texts(it).isNotEmpty() } == true && stub.requests.any { it.startsWith("GET /link/v1/accounts") } }
        repeat(10) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50) }
        findViewById<TextView>(R.id.searchEditText).text = term
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300))
    }

    @Test
    fun screensUiEventsAndOneCloseReachTheHost() {
        val activity = start()
        waitFor { "Get started" in activity.texts() }
        assertEquals(listOf("ui:intro - opened"), received)

        activity.findViewById<View>(R.id.continueButton).performClick()
        waitFor { activity.destination() == R.id.listFragment }
        // The host closes the SDK, and the user presses back before the screen is gone.
        Belsaro.instance.close()
        @Suppress("DEPRECATION") activity.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(activity.isFinishing)
        assertEquals(listOf("ui:link closed", "close"), received.takeLast(2))
        assertEquals(1, received.count { it == "close" })
    }

    @Test
    fun introSecondaryButtonExitsThroughOnExitIntroClicked() {
        val activity = start()
        waitFor { "Verify manually" in activity.texts() }
        activity.findViewById<View>(R.id.manualVerificationButton).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(activity.isFinishing)
        assertEquals(listOf("exitIntro", "ui:link closed", "close"), received.takeLast(3))
    }

    @Test
    fun excludedLinkItemsAndCategoriesStayOutOfSearch() {
        val activity = start { excludeLinkItems(arrayOf("itm_bluebird_logistics")).excludeCategories(arrayOf("gig")) }
        waitFor { "Get started" in activity.texts() }
        activity.findViewById<View>(R.id.continueButton).performClick()
        waitFor { activity.findViewById<View>(R.id.categoryView)?.let { "Payroll" in activity.texts(it) } == true }
        assertEquals(listOf("Payroll", "Northwind Payroll"), activity.texts(activity.findViewById(R.id.categoryView)))

        activity.search("i")
        waitFor { "Northwind Payroll" in activity.texts(activity.findViewById(R.id.linkItemsRecyclerView)) }
        val results = activity.texts(activity.findViewById(R.id.linkItemsRecyclerView))
        assertTrue("Northwind Payroll" in results)
        assertFalse("Bluebird Logistics" in results || "QuickGig Rides" in results)
        assertTrue(stub.requests.any { "q=i" in it && "id.not_in=itm_bluebird_logistics" in it && "kind.not_in=gig" in it })
    }

    @Test
    fun oneLinkItemStartsAtItsLoginWithoutSearch() {
        val activity = start { linkItems(arrayOf("itm_northwind_payroll")) }
        waitFor { activity.destination() == R.id.linkItemLoginFragment }

        assertEquals(R.id.linkItemLoginFragment, activity.destination())
        assertTrue(stub.requests.any { "id_in=itm_northwind_payroll" in it })
        assertFalse(stub.requests.any { "q=" in it })
    }

    @Test
    fun cantFindCellHandsTheTermToTheHostsCallback() {
        val activity = start { customizationId("cantfind1").onCantFindLinkItemClicked { received += "cantFind:$it" } }
        waitFor { activity.destination() == R.id.listFragment }
        activity.search("acme")
        waitFor { activity.findViewById<View>(R.id.cantFindLinkItemTextView)?.isShown == true }
        activity.findViewById<View>(R.id.cantFindLinkItemTextView).let { it.parent as View }.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(activity.isFinishing)
        assertEquals(listOf("cantFind:acme", "ui:link closed", "close"), received.takeLast(3))
    }

    @Test
    fun cantFindCallbackFlowWithoutCallbackEndsWithCallbackUndefined() {
        val activity = start { customizationId("cantfind1") }
        waitFor { activity.destination() == R.id.errorFragment }

        assertEquals(R.id.errorFragment, activity.destination())
        assertTrue("error:CALLBACK_UNDEFINED" in received)
    }
}
