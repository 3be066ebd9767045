/*
 * Starts user-demo with a host that pays to Harbor Pay and links one item. It checks which pay
 * distribution screen that item's account opens and what confirming it sends. The start helper
 * launches the run and passes the intro, and submitted counts exact submit_pd requests for one
 * account. Cases cover a confirmed entire-paycheck allocation, a submit that fails, a suggestion
 * that asks for amounts or percents, and an account connected from search that goes on to its
 * suggestion.
 */
package com.belsaro.ui.features.connection.paydistribution

import com.belsaro.LinkSdkRun
import com.belsaro.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.link.LinkApiStub

/** Pay distribution of a connected account awaiting confirmation, for a host that links that one item, against the stand-in. */
@RunWith(RobolectricTestRunner::class)
class PayDistributionTest {
    private val flow = LinkSdkRun(LinkApiStub.fromFile("example/link/link-pd-data.json"))

    @After
    fun close() = flow.close()

    /** user-demo of the pay distribution data, with a host that links [linkItem] and pays to Harbor Pay. */
    private fun start(linkItem: String) {
        flow.start(userToken = LinkApiStub.tokenFor("user-demo", System.currentTimeMillis() / 1000 + 3600)) { payDistributionConfig("""{"bank":"harbor"}""").linkItems(arrayOf(linkItem)) }
        flow.continueFromIntro()
    }

    /**
     * Counts exact matches only, so a request with a query string or a different path is not
     * counted.
     */
    private fun submitted(accountId: String) = flow.stub.requests.count { it == "POST /link/v1/accounts/$accountId/submit_pd" }

    @Test
    fun entireAllocationIsConfirmedAndSucceeds() {
        start("itm_lakeside_foods")
        flow.waitFor { flow.destination() == R.id.payDistributionEntireAllocFragment && "Entire paycheck" in flow.texts() }
        // The entire-paycheck screen names the receiving account and its masked number.
        assertTrue(flow.texts().toString(), listOf("Send your pay to Harbor Pay", "Harbor Pay Account **5521", "Continue").all { it in flow.texts() })

        flow.click(R.id.continueButton)
        flow.waitFor { "Your deposit settings were updated" in flow.texts() }

        // Exactly one submit was sent, and the success event is the only entry in received.
        assertEquals(1, submitted("acc_lakeside"))
        assertEquals(listOf("pdSuccess:acc_lakeside"), flow.received)
        assertTrue(flow.texts().toString(), "Your deposit settings were updated" in flow.texts())
        // Continue on the success screen finishes the activity.
        flow.click(R.id.continueButton)
        assertTrue(flow.activity.isFinishing)
    }

    @Test
    fun aSubmitTheStandInFailsShowsItsMappedMessageAndReportsThePayDistributionError() {
        start("itm_crescent_transit")
        flow.waitFor { flow.destination() == R.id.payDistributionEntireAllocFragment && "Entire paycheck" in flow.texts() }

        flow.click(R.id.continueButton)
        // The pdError event is awaited first, and the mapped message is awaited separately below.
        flow.waitFor { "pdError:acc_crescent" in flow.received }

        assertEquals(1, submitted("acc_crescent"))
        // The failed submit was still sent once, and only pdError is recorded.
        assertEquals(listOf("pdError:acc_crescent"), flow.received)
        flow.waitFor { "Your payroll account is locked for deposit changes." in flow.texts() }
        assertTrue(flow.texts().toString(), "Your payroll account is locked for deposit changes." in flow.texts())
    }

    @Test
    fun suggestionsInAmountsAndPercentsAskForTheAllocationType() {
        start("itm_meridian_health")
        flow.waitFor { flow.destination() == R.id.payDistributionAllocationTypeSelectionFragment }
        // Meridian Health's suggestion mixes amounts and percents, so the type choice screen comes
        // before any edit screen.
        assertEquals(R.id.payDistributionAllocationTypeSelectionFragment, flow.destination())
        flow.waitFor { "How should Harbor Pay receive your pay?" in flow.texts() }
        assertTrue(flow.texts().toString(), listOf("How should Harbor Pay receive your pay?", "A percent of my pay", "A specific amount").all { it in flow.texts() })
    }

    @Test
    fun anAccountConnectedFromSearchGoesOnToItsSuggestedPayDistribution() {
        // A host that offers all its items: the user finds the employer on the search screen and signs in.
        flow.start(userToken = LinkApiStub.tokenFor("user-demo", System.currentTimeMillis() / 1000 + 3600)) { payDistributionConfig("""{"bank":"harbor"}""") }
        // The host lists no items here, so the employer is found by typing "pine" on the search
        // screen.
        flow.openFromSearch("pine", "Pinecrest Dental")
        flow.waitFor { flow.destination() == R.id.linkItemLoginFragment && "Username" in flow.texts() }
        flow.type("Username", "jane.doe")
        flow.type("Password", "harbor-2024")
        flow.click(R.id.connectButton)

        // Connected with the host's config, the account's suggestion (amounts and percents) awaits confirmation.
        flow.waitFor(20) { flow.destination() == R.id.payDistributionAllocationTypeSelectionFragment && "A specific amount" in flow.texts() }
        assertEquals(R.id.payDistributionAllocationTypeSelectionFragment, flow.destination())
        assertTrue(flow.texts().toString(), listOf("How should Harbor Pay receive your pay?", "A percent of my pay", "A specific amount").all { it in flow.texts() })
        // The entry right after the login in visited must be the connecting screen, so the flow
        // passed through connecting before the suggestion.
        assertEquals(R.id.linkItemConnectingFragment, flow.visited[flow.visited.indexOf(R.id.linkItemLoginFragment) + 1])
    }
}
