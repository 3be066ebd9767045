/*
 * Drives the SDK through LinkSdkRun and checks which host callbacks fire, and in what order. Each
 * test starts the SDK, waits for a screen or a stub request, acts on a view, then compares the
 * tail of the recorded list. Search tests also inspect the query strings the stub received.
 */
package com.belsaro

import android.os.Looper
import android.view.View
import android.widget.TextView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** What the running SDK hands its host: UI events, close, the intro's exit, exclusions, direct starts, the "can't find" cell. */
@RunWith(RobolectricTestRunner::class)
class BelsaroHostCallbacksTest {
    /**
     * Only UI events, the intro's exit, errors and close are recorded, so other callbacks leave no
     * entry and the first entry after start is the intro's open event.
     */
    private val sdk = LinkSdkRun(hears = setOf("ui", "exitIntro", "error", "close"))

    @After
    fun closeSdkAndStub() = sdk.close()

    /**
     * Waits for the categories and the accounts request before typing, so the term's search comes
     * after the screen's initial loads. The 300 ms idle lets the typing pause run out.
     */
    private fun search(term: String) {
        // The screen's category suggestions and the user's accounts load first; then the term is typed.
        sdk.waitFor { sdk.texts(R.id.categoryView).isNotEmpty() && sdk.stub.requests.any { it.startsWith("GET /link/v1/accounts") } }
        // Ten rounds of idling and 50 ms sleeps let answers that arrive on the stub's threads be
        // handled on the main looper.
        repeat(10) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50) }
        sdk.activity.findViewById<TextView>(R.id.searchEditText).text = term
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300))
    }

    @Test
    fun screensUiEventsAndOneCloseReachTheHost() {
        sdk.start()
        sdk.waitFor { "Get started" in sdk.texts() }
        assertEquals(listOf("ui:intro - opened"), sdk.received)

        sdk.click(R.id.continueButton)
        sdk.waitFor { sdk.destination() == R.id.listFragment }
        // The host closes the SDK, and the user presses back before the screen is gone.
        Belsaro.instance.close()
        // Back arrives after the host's close, so two paths try to end the SDK. The assertions
        // below require a single close callback, preceded by the link-closed UI event.
        @Suppress("DEPRECATION") sdk.activity.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(sdk.activity.isFinishing)
        assertEquals(listOf("ui:link closed", "close"), sdk.received.takeLast(2))
        assertEquals(1, sdk.received.count { it == "close" })
    }

    @Test
    fun introSecondaryButtonExitsThroughOnExitIntroClicked() {
        sdk.start()
        sdk.waitFor { "Verify manually" in sdk.texts() }
        sdk.click(R.id.manualVerificationButton)

        assertTrue(sdk.activity.isFinishing)
        assertEquals(listOf("exitIntro", "ui:link closed", "close"), sdk.received.takeLast(3))
    }

    @Test
    fun excludedLinkItemsAndCategoriesStayOutOfSearch() {
        // One item id and one category kind are excluded, and the search below must send them as
        // id.not_in and kind.not_in next to the term.
        sdk.start { excludeLinkItems(arrayOf("itm_bluebird_logistics")).excludeCategories(arrayOf("gig")) }
        sdk.waitFor { "Get started" in sdk.texts() }
        sdk.click(R.id.continueButton)
        sdk.waitFor { "Payroll" in sdk.texts(R.id.categoryView) }
        // With the gig kind excluded, its category and its item are gone, leaving one category and
        // one payroll item.
        assertEquals(listOf("Payroll", "Northwind Payroll"), sdk.texts(R.id.categoryView))

        search("i")
        sdk.waitFor { "Northwind Payroll" in sdk.texts(R.id.linkItemsRecyclerView) }
        val results = sdk.texts(R.id.linkItemsRecyclerView)
        assertTrue("Northwind Payroll" in results)
        assertFalse("Bluebird Logistics" in results || "QuickGig Rides" in results)
        assertTrue(sdk.stub.requests.any { "q=i" in it && "id.not_in=itm_bluebird_logistics" in it && "kind.not_in=gig" in it })
    }

    @Test
    fun oneLinkItemStartsAtItsLoginWithoutSearch() {
        sdk.start { linkItems(arrayOf("itm_northwind_payroll")) }
        // With exactly one link item, start opens its login directly: it looks the item up with
        // id_in and sends no search with a term.
        sdk.waitFor { sdk.destination() == R.id.linkItemLoginFragment }

        assertEquals(R.id.linkItemLoginFragment, sdk.destination())
        assertTrue(sdk.stub.requests.any { "id_in=itm_northwind_payroll" in it })
        assertFalse(sdk.stub.requests.any { "q=" in it })
    }

    @Test
    fun cantFindCellHandsTheTermToTheHostsCallback() {
        // The host's callback records the typed term itself, so the expected entry carries the
        // search text.
        sdk.start { customizationId("cantfind1").onCantFindLinkItemClicked { sdk.received += "cantFind:$it" } }
        sdk.waitFor { sdk.destination() == R.id.listFragment }
        search("acme")
        sdk.waitFor { sdk.activity.findViewById<View>(R.id.cantFindLinkItemTextView)?.isShown == true }
        (sdk.activity.findViewById<View>(R.id.cantFindLinkItemTextView).parent as View).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(sdk.activity.isFinishing)
        assertEquals(listOf("cantFind:acme", "ui:link closed", "close"), sdk.received.takeLast(3))
    }

    @Test
    fun cantFindCallbackFlowWithoutCallbackEndsWithCallbackUndefined() {
        // The same customization without that callback makes start end on the error screen with
        // CALLBACK_UNDEFINED.
        sdk.start { customizationId("cantfind1") }
        sdk.waitFor { sdk.destination() == R.id.errorFragment }

        assertEquals(R.id.errorFragment, sdk.destination())
        assertTrue("error:CALLBACK_UNDEFINED" in sdk.received)
    }
}
