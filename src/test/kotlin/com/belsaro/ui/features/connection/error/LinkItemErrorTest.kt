/*
 * Checks the link-item error screen's title, message and buttons, reached in two ways. The first
 * is a returning user's account that needs a new sign-in, opened from search; the second is a new
 * login whose connection fails. Sign in again reports accountUpdated, sends reauthenticate and
 * later reports accountConnected. Try again goes back to the login screen.
 */
package com.belsaro.ui.features.connection.error

import com.belsaro.LinkSdkRun
import com.belsaro.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.link.LinkApiStub.Companion.tokenFor

/** The link-item error screen, reached from the search screen or after a failed connection. */
@RunWith(RobolectricTestRunner::class)
class LinkItemErrorTest {
    /**
     * Built with no argument, so the run uses LinkSdkRun's default arguments.
     */
    private val sdk = LinkSdkRun()

    @After
    fun close() = sdk.close()

    @Test
    fun anItemConnectedBeforeShowsItsMappedErrorAndSignsInAgain() {
        // The returning user's Bluebird Logistics account, connected before, now asks for a new sign-in.
        sdk.start(userToken = tokenFor("user-returning", System.currentTimeMillis() / 1000 + 3600))
        sdk.openFromSearch("blue", "Bluebird Logistics")
        // Waiting for a non-empty title as well keeps the text assertions below from reading a
        // screen that is not yet filled.
        assertTrue(sdk.waitFor { sdk.destination() == R.id.linkItemErrorFragment && sdk.texts(R.id.errorTitle).isNotEmpty() })
        assertEquals(listOf("Bluebird Logistics"), sdk.texts(R.id.errorTitle))
        assertEquals(listOf("Bluebird Logistics needs you to sign in again."), sdk.texts(R.id.errorViewErrorText))
        assertEquals(listOf("Sign in again"), sdk.texts(R.id.firstButton))
        assertEquals(listOf("Remove connection"), sdk.texts(R.id.secondButton))

        sdk.click(R.id.firstButton)
        assertTrue(sdk.waitFor { "accountUpdated:itm_bluebird_logistics" in sdk.received })
        // The reauthenticate request goes to the existing account, acc-returning, rather than
        // creating a new one.
        assertTrue(sdk.stub.requests.contains("POST /link/v1/accounts/acc-returning/reauthenticate"))
        // Connecting polls the account until it is connected again.
        assertTrue(sdk.waitFor(20) { "accountConnected:itm_bluebird_logistics" in sdk.received })
    }

    @Test
    fun aNewItemsConnectionErrorOffersTryAgainBackToLogin() {
        // Started without a userToken, unlike the returning-user test above.
        sdk.start()
        sdk.openFromSearch("north", "Northwind Payroll")
        assertTrue(sdk.waitFor { sdk.destination() == R.id.linkItemLoginFragment && "Password" in sdk.texts(R.id.authFieldList) })
        sdk.type("Username", "jane.doe")
        sdk.type("Password", "outage-2024")
        sdk.click(R.id.connectButton)

        // Allows up to 20 seconds for the failed connection to reach the error screen.
        assertTrue(sdk.waitFor(20) { sdk.destination() == R.id.linkItemErrorFragment && sdk.texts(R.id.errorTitle).isNotEmpty() })
        assertEquals(listOf("Connection failed"), sdk.texts(R.id.errorTitle))
        assertEquals(listOf("Something went wrong on our side. Try again later."), sdk.texts(R.id.errorViewErrorText))
        assertEquals(listOf("Try again"), sdk.texts(R.id.firstButton))
        assertEquals(listOf("Cancel"), sdk.texts(R.id.secondButton))

        sdk.click(R.id.firstButton)
        // Try again reopens the login form for the same item.
        assertTrue(sdk.waitFor { sdk.destination() == R.id.linkItemLoginFragment })
    }
}
