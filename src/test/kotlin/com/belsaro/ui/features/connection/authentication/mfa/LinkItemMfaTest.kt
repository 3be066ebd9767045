/*
 * Signs in to two link items from the search screen against the MFA data file and follows what
 * each asks for next. One is a code screen that rejects one code and accepts another; the other is
 * a security image choice that becomes part of the login. The login helper starts the SDK, opens
 * the item and types the fields by label, and submitCode fills the code and continues. Each test
 * ends on the success screen and its accountConnected event.
 */
package com.belsaro.ui.features.connection.authentication.mfa

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.belsaro.LinkSdkRun
import com.belsaro.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.link.LinkApiStub

/** MFA after a login, against the stand-in's link item that asks for it (Pinecrest Staffing). */
@RunWith(RobolectricTestRunner::class)
class LinkItemMfaTest {
    private val sdk = LinkSdkRun(LinkApiStub.fromFile("example/link/link-mfa-data.json"))

    @After
    fun close() = sdk.close()

    private fun login(name: String, vararg fields: Pair<String, String>) {
        sdk.start()
        // The search term is the first word of the name in lower case, so "Pinecrest Staffing"
        // searches for "pinecrest".
        sdk.openFromSearch(name.substringBefore(' ').lowercase(), name)
        // Waiting for the Username field means the fields exist before type fills them by their
        // labels.
        assertTrue(sdk.waitFor { sdk.destination() == R.id.linkItemLoginFragment && "Username" in sdk.texts(R.id.authFieldList) })
        fields.forEach { (label, value) -> sdk.type(label, value) }
    }

    private fun submitCode(code: String) {
        // The code is set straight on the inner input view of the MFA field, not typed key by key.
        sdk.activity.findViewById<View>(R.id.mfaEditText).findViewById<TextView>(R.id.inputText).text = code
        sdk.click(R.id.continueButton)
    }

    @Test
    fun theCodeGoesOnToSuccessAndAWrongOneShowsTheError() {
        login("Pinecrest Staffing", "Username" to "sam.lee", "Password" to "pine-2024")
        sdk.click(R.id.connectButton)
        assertTrue(sdk.waitFor(20) { sdk.destination() == R.id.linkItemMfaFragment })
        assertEquals(listOf("Enter the 6-digit code Pinecrest Staffing sent to your phone."), sdk.texts(R.id.subtitle))

        submitCode("111111")
        // The error text is part of the wait because the destination stays the same after a wrong
        // code.
        assertTrue(sdk.waitFor(20) { sdk.destination() == R.id.linkItemMfaFragment && sdk.texts(R.id.errorText).isNotEmpty() })
        assertEquals(listOf("The code is not valid."), sdk.texts(R.id.errorText))

        submitCode("246810")
        assertTrue(sdk.waitFor(20) { sdk.destination() == R.id.linkItemSuccessFragment })
        // Two submit_mfa requests are expected: one for the rejected 111111 and one for 246810.
        assertEquals(2, sdk.stub.requests.count { it.matches(Regex("POST /link/v1/accounts/[^/]+/submit_mfa")) })
        assertTrue(sdk.waitFor { "accountConnected:itm_pinecrest_staffing" in sdk.received })
    }

    @Test
    fun theImageListChoiceIsSubmittedWithTheLogin() {
        // Only the username is typed; the security image comes from the selector below.
        login("Lakeside Payroll Services", "Username" to "ana.ruiz")
        sdk.click(R.id.selectorInput)
        assertTrue(sdk.waitFor { sdk.destination() == R.id.imageListFragment && "Maple leaf" in sdk.texts(R.id.list) })
        assertEquals(listOf("Your security image"), sdk.texts(R.id.toolbarTitleTextView))
        assertEquals(listOf("Lighthouse", "Maple leaf"), sdk.texts(R.id.list))

        // Finds the list row whose title reads Maple leaf and clicks it; first throws if no row
        // matches.
        val list = sdk.activity.findViewById<ViewGroup>(R.id.list)
        (0 until list.childCount).map { list.getChildAt(it) }.first { it.findViewById<TextView>(R.id.imageListTitle).text == "Maple leaf" }.performClick()
        assertTrue(sdk.waitFor { sdk.destination() == R.id.linkItemLoginFragment && "Maple leaf" in sdk.texts(R.id.authFieldList) })

        // The stand-in's test user for these credentials has the maple leaf as its image; others fail the login.
        sdk.click(R.id.connectButton)
        assertTrue(sdk.waitFor(20) { sdk.destination() == R.id.linkItemSuccessFragment })
        assertTrue(sdk.waitFor { "accountConnected:itm_lakeside_payroll" in sdk.received })
    }
}
