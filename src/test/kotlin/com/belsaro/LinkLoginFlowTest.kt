package com.belsaro

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.belsaro.ui.components.BelsaroBigButton
import java.time.Duration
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

/** From a search result through login and connecting to success, against the link-API stand-in. */
@RunWith(RobolectricTestRunner::class)
class LinkLoginFlowTest {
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
                .apply(configure)
                .setCallbackListener(object : Belsaro.BelsaroResultListener {
                    override fun onTokenExpired(handler: (publicToken: String) -> Unit) {}
                    override fun onAccountCreated(accountId: String, userId: String, linkItemId: String) { received += "created:$accountId:$userId:$linkItemId" }
                    override fun onAccountConnected(accountId: String, userId: String, linkItemId: String) { received += "connected:$accountId" }
                    override fun onClose() { received += "close" }
                })
                .build()
        )
        Belsaro.instance.startSDK(Robolectric.buildActivity(Activity::class.java).setup().get())
        val intent = shadowOf(ApplicationProvider.getApplicationContext<Application>()).nextStartedActivity
        lateinit var activity: BelsaroMainActivity
        ActivityScenario.launch<BelsaroMainActivity>(intent).onActivity { activity = it }
        return activity.also { started = it }
    }

    /** Runs the main looper, its clock 100 ms on a step, while the stand-in answers on real threads, until [done] or 600 steps (a minute or more). */
    private fun waitFor(done: () -> Boolean) {
        repeat(600) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            if (done()) return
            Thread.sleep(100)
        }
    }

    private fun BelsaroMainActivity.destination() =
        (supportFragmentManager.findFragmentById(R.id.myNavHostFragment) as NavHostFragment).navController.currentDestination?.id

    private fun texts(v: View): List<String> = when {
        !v.isShown -> emptyList()
        v is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> listOfNotNull((v as? TextView)?.text?.toString()?.takeIf { it.isNotBlank() })
    }

    /** The search screen, the typed [term] and a tap on the result named [name]. */
    private fun BelsaroMainActivity.openFromSearch(term: String, name: String) {
        waitFor { (findViewById<View>(R.id.continueButton) as? BelsaroBigButton)?.text == "Get started" }
        findViewById<View>(R.id.continueButton).performClick()
        waitFor { destination() == R.id.listFragment }
        searchReady()
        findViewById<TextView>(R.id.searchEditText).text = term
        val results = findViewById<ViewGroup>(R.id.linkItemsRecyclerView)
        waitFor { name in texts(results) }
        (0 until results.childCount).map { results.getChildAt(it) }.first { name in texts(it) }.performClick()
    }

    /** Waits until the search screen has loaded its category suggestions (and with them the user's accounts). */
    private fun BelsaroMainActivity.searchReady() =
        waitFor { findViewById<View>(R.id.categoryView)?.let { "QuickGig Rides" in texts(it) } == true }

    /** The login screen's input for the field labelled [label]. */
    private fun BelsaroMainActivity.input(label: String): TextView {
        val fields = findViewById<ViewGroup>(R.id.authFieldList)
        val field = (0 until fields.childCount).map { fields.getChildAt(it) }.first { label in texts(it) }
        return field.findViewById(R.id.inputText)
    }

    private fun BelsaroMainActivity.type(label: String, value: String) {
        input(label).text = value
        input(label).onFocusChangeListener?.onFocusChange(input(label), false)
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun BelsaroMainActivity.connect() = findViewById<BelsaroBigButton>(R.id.connectButton)

    @Test
    fun loginConnectsAndDoneCloses() {
        val activity = start()
        activity.openFromSearch("north", "Northwind Payroll")
        waitFor { activity.destination() == R.id.linkItemLoginFragment && activity.findViewById<View>(R.id.authFieldList)?.let { "Password" in texts(it) } == true }

        assertEquals(listOf("Username", "Password"), texts(activity.findViewById(R.id.authFieldList)).distinct().filter { it != "Show" })
        assertTrue(activity.findViewById<View>(R.id.forgotPasswordButton).isShown)
        assertFalse(activity.connect().isEnabled)

        activity.type("Username", "jane.doe")
        activity.type("Password", "harbor-2024")
        assertTrue(activity.connect().isEnabled)
        activity.connect().performClick()

        waitFor { activity.destination() == R.id.linkItemSuccessFragment }
        assertEquals(R.id.linkItemSuccessFragment, activity.destination())
        assertEquals("Northwind Payroll is connected", activity.findViewById<TextView>(R.id.successTitleTextView).text.toString())
        assertEquals("created:acc-1:user-1:itm_northwind_payroll", received.first { it.startsWith("created:") })
        assertTrue(stub.requests.contains("GET /link/v1/accounts/acc-1"))
        assertTrue("connected:acc-1" in received)

        activity.findViewById<View>(R.id.doneButton).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.isFinishing)
        assertEquals("close", received.last())
    }

    @Test
    fun anEmptyRequiredFieldShowsItsErrorAndNothingIsSent() {
        val activity = start()
        activity.openFromSearch("north", "Northwind Payroll")
        waitFor { activity.destination() == R.id.linkItemLoginFragment && activity.findViewById<View>(R.id.authFieldList)?.let { "Password" in texts(it) } == true }

        activity.type("Password", "harbor-2024")
        activity.type("Username", "j")
        activity.type("Username", "")

        assertTrue("Minimum 2 characters required" in texts(activity.findViewById(R.id.authFieldList)))
        assertFalse(activity.connect().isEnabled)
        assertTrue(stub.requests.none { it.startsWith("POST /link/v1/accounts") })
    }

    @Test
    fun aWrongPasswordEndsOnLoginWithTheMappedError() {
        val activity = start()
        activity.openFromSearch("north", "Northwind Payroll")
        waitFor { activity.destination() == R.id.linkItemLoginFragment && activity.findViewById<View>(R.id.authFieldList)?.let { "Password" in texts(it) } == true }
        activity.type("Username", "jane.doe")
        activity.type("Password", "wrong-one")
        activity.connect().performClick()

        waitFor { activity.findViewById<TextView>(R.id.loginErrorText)?.takeIf { it.isShown }?.text?.isNotEmpty() == true }
        assertEquals(R.id.linkItemLoginFragment, activity.destination())
        assertEquals("The username or password you entered is not right.", activity.findViewById<TextView>(R.id.loginErrorText).text.toString())
    }

    @Test
    fun aPayrollProviderPickedFromTheListOpensItsLogin() {
        val activity = start { customizationId("payroll01") }
        waitFor { activity.destination() == R.id.listFragment && activity.findViewById<View>(R.id.searchEditText) != null }
        activity.searchReady()
        activity.findViewById<TextView>(R.id.searchEditText).text = "acme"
        waitFor { activity.findViewById<View>(R.id.cantFindLinkItemTextView)?.isShown == true }
        (activity.findViewById<View>(R.id.cantFindLinkItemTextView).parent as View).performClick()

        val providers = { activity.findViewById<ViewGroup>(R.id.payrollProvidersRecyclerView) }
        waitFor { providers()?.let { "Northwind Payroll" in texts(it) } == true }
        assertEquals(R.id.selectPayrollProviderFragment, activity.destination())
        assertTrue("Select your payroll provider" in texts(activity.window.decorView))
        assertTrue(texts(providers()).toString(), "My provider is not listed" in texts(providers()))
        assertTrue(stub.requests.any { it.startsWith("GET /link/v1/search/link-items") && "kind=payroll" in it && "limit=25" in it })

        providers().findViewById<View>(R.id.payrollProviderItemLayout).performClick()
        waitFor { activity.destination() == R.id.linkItemLoginFragment && activity.findViewById<View>(R.id.authFieldList)?.let { "Password" in texts(it) } == true }
        assertEquals(R.id.linkItemLoginFragment, activity.destination())
    }

    @Test
    fun aDisabledLinkItemShowsItsMessageAndGoesBackToSearch() {
        val activity = start()
        activity.openFromSearch("closed", "Closed Mill Works")
        waitFor { activity.destination() == R.id.disabledFragment && activity.findViewById<View>(R.id.disabledLinkItemText)?.isShown == true }

        assertEquals("This employer cannot be connected right now.", activity.findViewById<TextView>(R.id.disabledLinkItemText).text.toString())
        assertTrue("Closed Mill Works is unavailable" in texts(activity.findViewById(R.id.disabledLinkItemHeaderView)))
        val button = activity.findViewById<BelsaroBigButton>(R.id.disabledLinkItemActionButton)
        assertEquals(activity.getString(R.string.arg_return_to_search), button.text)
        button.performClick()
        waitFor { activity.destination() == R.id.listFragment }
        assertEquals(R.id.listFragment, activity.destination())
    }
}
