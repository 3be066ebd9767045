/*
 * Starts a host that has a pay distribution config and a single link item, passes the intro, and
 * lands on the already-connected screen for that item's existing account. One test removes the
 * account through the confirmation sheet. It then checks the DELETE request, the accountRemoved
 * event and the return to the intro on back. The other test presses the update button and checks
 * the single update_pd request and the success screen.
 */
package com.belsaro.ui.features.connection.connected

import com.belsaro.LinkSdkRun
import com.belsaro.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.link.LinkApiStub

/** An already connected account, from the search screen: the already-connected screen, removal and PD update. */
@RunWith(RobolectricTestRunner::class)
class LinkItemAlreadySuccessTest {
    private val flow = LinkSdkRun(LinkApiStub.fromFile("example/link/link-pd-data.json"), hears = setOf("accountRemoved", "pdSuccess", "pdError", "error", "close"))

    @After
    fun close() = flow.close()

    @Test
    fun removingTheAccountDeletesItReportsItAndGoesBackToTheIntro() {
        // A host that links this one item: the intro leads to it, and leaving the removed screen starts over.
        flow.start(userToken = LinkApiStub.tokenFor("user-demo", System.currentTimeMillis() / 1000 + 3600)) { payDistributionConfig("""{"bank":"harbor"}""").linkItems(arrayOf("itm_bluebird_logistics")) }
        flow.continueFromIntro()
        // Waiting for the item's sentence as well as the destination means the screen has its
        // account loaded before the button check below.
        flow.waitFor { flow.destination() == R.id.linkItemAlreadySuccessFragment && "Your Bluebird Logistics account is already connected." in flow.texts() }
        // Bluebird has no pay distribution support, so the screen offers no update.
        assertFalse(flow.activity.findViewById<android.view.View>(R.id.firstButton).isShown)

        flow.click(R.id.revokeAccessButton)
        val sheet = flow.sheet()
        // The first argument is the failure message, so a mismatch prints all of the sheet's
        // texts.
        assertTrue(sheet.toString(), "Remove Bluebird Logistics?" in sheet && "Bluebird Logistics will no longer be connected to Harbor Pay." in sheet)
        flow.sheet("Remove")
        flow.waitFor { flow.destination() == R.id.successfullyRemovedFragment }

        assertTrue(flow.stub.requests.contains("DELETE /link/v1/accounts/acc_bluebird"))
        // The payload is the account id, the user and the link item, separated by commas.
        assertEquals(listOf("accountRemoved:acc_bluebird,user-demo,itm_bluebird_logistics"), flow.received)
        flow.waitFor { "Bluebird Logistics was removed." in flow.texts() }
        assertTrue(flow.texts().toString(), "Bluebird Logistics was removed." in flow.texts())

        // visited is cleared first, so its first entry after the back press is the screen that
        // back leads to.
        flow.visited.clear()
        @Suppress("DEPRECATION") flow.activity.onBackPressed()
        flow.waitFor { R.id.introFragment in flow.visited }
        assertEquals(R.id.introFragment, flow.visited.first())
    }

    @Test
    fun updatingThePayDistributionSendsUpdatePdAndEndsOnItsSuccessScreen() {
        // The token's expiry is in epoch seconds: milliseconds divided by 1000, plus 3600 for one
        // hour ahead.
        flow.start(userToken = LinkApiStub.tokenFor("user-demo", System.currentTimeMillis() / 1000 + 3600)) { payDistributionConfig("""{"bank":"harbor"}""").linkItems(arrayOf("itm_northwind_payroll")) }
        flow.continueFromIntro()
        flow.waitFor { flow.destination() == R.id.linkItemAlreadySuccessFragment && "Update pay distribution" in flow.texts() }

        flow.click(R.id.firstButton)
        flow.waitFor { flow.destination() == R.id.payDistributionSuccessFragment && "Your deposit settings were updated" in flow.texts() }

        // Exactly one update_pd request for the Northwind account, counted by exact match.
        assertEquals(1, flow.stub.requests.count { it == "POST /link/v1/accounts/acc_northwind/update_pd" })
        assertTrue(flow.texts().toString(), "Your deposit settings were updated" in flow.texts())
    }
}
