/*
 * Follows a link item from search through its login form to success or failure, using LinkSdkRun
 * to start the SDK, type into fields and wait for navigation. The login tests open the form
 * through openLogin. They then check field validation, whether connect is enabled, the requests
 * the stub got, and the account callbacks. Other tests reach a login through the payroll provider
 * list, or check that a disabled item's screen returns to search.
 */
package com.belsaro

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.belsaro.ui.components.BelsaroBigButton
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** From a search result through login and connecting to success, against the link-API stand-in. */
@RunWith(RobolectricTestRunner::class)
class LinkLoginFlowTest {
    /**
     * Only account creation, connection and close are recorded, so received shows the login's
     * outcome without UI events.
     */
    private val sdk = LinkSdkRun(hears = setOf("accountCreated", "accountConnected", "close"))

    @After
    fun closeSdkAndStub() = sdk.close()

    /** The login screen of [name], opened from the search screen with [term]. */
    private fun openLogin(term: String, name: String) {
        sdk.start()
        sdk.openFromSearch(term, name)
        // The destination alone is not enough: the fields must be listed before a test types into
        // them.
        sdk.waitFor { sdk.destination() == R.id.linkItemLoginFragment && "Password" in sdk.texts(R.id.authFieldList) }
    }

    private fun connect() = sdk.activity.findViewById<BelsaroBigButton>(R.id.connectButton)

    @Test
    @Config(qualifiers = "w411dp-h891dp-xhdpi") // a phone's screen, which shows the whole form
    fun loginConnectsAndDoneCloses() {
        openLogin("north", "Northwind Payroll")

        // distinct and the filter drop repeated texts and the "Show" text a field may carry,
        // leaving the two labels in order.
        assertEquals(listOf("Username", "Password"), sdk.texts(R.id.authFieldList).distinct().filter { it != "Show" })
        assertTrue(sdk.activity.findViewById<View>(R.id.forgotPasswordButton).isShown)
        // With both fields empty connect starts disabled, and it becomes enabled once both are
        // filled.
        assertFalse(connect().isEnabled)
        // The footer takes its button's height: the connect button shows its word and the first field lies above it.
        assertEquals(listOf("Connect"), sdk.texts(R.id.connectButton))
        // Gives the screen y of a view's top. The first field's bottom must not reach below the
        // bottom view's top.
        val top = { v: View -> IntArray(2).also { v.getLocationOnScreen(it) }[1] }
        val firstField = sdk.activity.findViewById<ViewGroup>(R.id.authFieldList).getChildAt(0)
        assertTrue(top(firstField) + firstField.height <= top(sdk.activity.findViewById(R.id.bottomView)))

        sdk.type("Username", "jane.doe")
        sdk.type("Password", "harbor-2024")
        assertTrue(connect().isEnabled)
        connect().performClick()

        // Allows up to 60 seconds, since success comes only after account creation and the fetch
        // of the new account on the stub.
        sdk.waitFor(60) { sdk.destination() == R.id.linkItemSuccessFragment }
        assertEquals(R.id.linkItemSuccessFragment, sdk.destination())
        assertEquals("Northwind Payroll is connected", sdk.activity.findViewById<TextView>(R.id.successTitleTextView).text.toString())
        // The entry holds the account id the stub created, the user registered at start, and the
        // item picked.
        assertEquals("accountCreated:acc-1,user-1,itm_northwind_payroll", sdk.received.first { it.startsWith("accountCreated:") })
        assertTrue(sdk.stub.requests.contains("GET /link/v1/accounts/acc-1"))
        assertTrue(sdk.received.any { it.startsWith("accountConnected:acc-1,") })

        sdk.click(R.id.doneButton)
        // Done finishes the activity right away, with close as the last callback.
        assertTrue(sdk.activity.isFinishing)
        assertEquals("close", sdk.received.last())
    }

    @Test
    fun anEmptyRequiredFieldShowsItsErrorAndNothingIsSent() {
        openLogin("north", "Northwind Payroll")

        sdk.type("Password", "harbor-2024")
        sdk.type("Username", "j")
        // Typing one character and then clearing the field leaves it each time, so its validation
        // runs and shows the minimum-length message.
        sdk.type("Username", "")

        assertTrue("Minimum 2 characters required" in sdk.texts(R.id.authFieldList))
        assertFalse(connect().isEnabled)
        // No account POST goes out while a required field fails validation.
        assertTrue(sdk.stub.requests.none { it.startsWith("POST /link/v1/accounts") })
    }

    @Test
    fun aWrongPasswordEndsOnLoginWithTheMappedError() {
        openLogin("north", "Northwind Payroll")
        sdk.type("Username", "jane.doe")
        sdk.type("Password", "wrong-one")
        connect().performClick()

        // A rejected login stays on the login screen and shows an error text.
        sdk.waitFor(60) { sdk.texts(R.id.loginErrorText).isNotEmpty() }
        assertEquals(R.id.linkItemLoginFragment, sdk.destination())
        assertEquals("The username or password you entered is not right.", sdk.activity.findViewById<TextView>(R.id.loginErrorText).text.toString())
        // Northwind's custom behaviour is "misinformed": its first failed login offers the sheet.
        assertTrue(sdk.sheet().toString(), "Login was not successful" in sdk.sheet())
    }

    @Test
    fun aPayrollProviderPickedFromTheListOpensItsLogin() {
        sdk.start { customizationId("payroll01") }
        sdk.waitFor { sdk.destination() == R.id.listFragment && "QuickGig Rides" in sdk.texts(R.id.categoryView) }
        sdk.activity.findViewById<TextView>(R.id.searchEditText).text = "acme"
        // The test taps the cant-find text's parent row. With this customization, that opens the
        // payroll provider list.
        sdk.waitFor { sdk.activity.findViewById<View>(R.id.cantFindLinkItemTextView)?.isShown == true }
        (sdk.activity.findViewById<View>(R.id.cantFindLinkItemTextView).parent as View).performClick()

        sdk.waitFor { "Northwind Payroll" in sdk.texts(R.id.payrollProvidersRecyclerView) }
        assertEquals(R.id.selectPayrollProviderFragment, sdk.destination())
        assertTrue("Select your payroll provider" in sdk.texts())
        assertTrue(sdk.texts(R.id.payrollProvidersRecyclerView).toString(), "My provider is not listed" in sdk.texts(R.id.payrollProvidersRecyclerView))
        // The list comes from a link-item search limited to the payroll kind and 25 results.
        assertTrue(sdk.stub.requests.any { it.startsWith("GET /link/v1/search/link-items") && "kind=payroll" in it && "limit=25" in it })

        // findViewById returns the first provider row, and tapping it opens that provider's login.
        sdk.activity.findViewById<ViewGroup>(R.id.payrollProvidersRecyclerView).findViewById<View>(R.id.payrollProviderItemLayout).performClick()
        sdk.waitFor { sdk.destination() == R.id.linkItemLoginFragment && "Password" in sdk.texts(R.id.authFieldList) }
        assertEquals(R.id.linkItemLoginFragment, sdk.destination())
    }

    @Test
    fun aDisabledLinkItemShowsItsMessageAndGoesBackToSearch() {
        sdk.start()
        sdk.openFromSearch("closed", "Closed Mill Works")
        sdk.waitFor { sdk.destination() == R.id.disabledFragment && sdk.activity.findViewById<View>(R.id.disabledLinkItemText)?.isShown == true }

        assertEquals("This employer cannot be connected right now.", sdk.activity.findViewById<TextView>(R.id.disabledLinkItemText).text.toString())
        assertTrue("Closed Mill Works is unavailable" in sdk.texts(R.id.disabledLinkItemHeaderView))
        val button = sdk.activity.findViewById<BelsaroBigButton>(R.id.disabledLinkItemActionButton)
        // The button shows the SDK's return-to-search string, and tapping it navigates back to the
        // search screen.
        assertEquals(sdk.activity.getString(R.string.arg_return_to_search), button.text)
        button.performClick()
        sdk.waitFor { sdk.destination() == R.id.listFragment }
        assertEquals(R.id.listFragment, sdk.destination())
    }
}
