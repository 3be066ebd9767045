/*
 * Opens the pay distribution edit screen for one link item and edits its bank rows through each
 * row's options sheet, restore button and amount field. openEdit reaches the screen, row finds a
 * bank's row by a text it shows, and removeBank picks Remove from that row's sheet. The tests
 * check what the confirm button leads to. That is either the JSON recorded for submission, the
 * split percents, or a total message with no submit_pd request.
 */
package com.belsaro.ui.features.connection.paydistribution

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
import org.robolectric.annotation.Config
import stubs.link.LinkApiStub

/** The pay distribution edit screen, for Meridian Health's suggestion (banks and a card, amounts or percents), Willow Bakery's (four banks in percents) and Oakridge Clinic's (percents over 100). */
@RunWith(RobolectricTestRunner::class)
class PayDistributionEditTest {
    private val flow = LinkSdkRun(LinkApiStub.fromFile("example/link/link-pd-data.json"))

    @After
    fun close() = flow.close()

    /** From the start for [linkItem] to the edit screen, through the allocation type named [type] where one is asked. */
    private fun openEdit(type: String?, linkItem: String = "itm_meridian_health") {
        // The expiry is an hour ahead in epoch seconds, and linkItems lists only the item under
        // test.
        flow.start(userToken = LinkApiStub.tokenFor("user-demo", System.currentTimeMillis() / 1000 + 3600)) { payDistributionConfig("""{"bank":"harbor"}""").linkItems(arrayOf(linkItem)) }
        flow.continueFromIntro()
        // Callers pass null where no allocation type screen is expected, which skips the click.
        type?.let {
            // textView returns null until a view showing that text exists under the root, so the
            // wait ends once the choice is drawn.
            flow.waitFor { flow.textView(flow.activity.window.decorView, it) != null }
            flow.textView(flow.activity.window.decorView, it)!!.performClick()
        }
        flow.waitFor { flow.destination() == R.id.payDistributionEditFragment && "Savings" in flow.texts(R.id.bankInputList) }
    }

    /** The bank list's row that shows [name]. */
    private fun row(name: String): View {
        val list = flow.activity.findViewById<ViewGroup>(R.id.bankInputList)
        // first throws NoSuchElementException if no row in the list shows the name.
        return (0 until list.childCount).map { list.getChildAt(it) }.first { flow.textView(it, name) != null }
    }

    private fun rowShows(name: String, text: String) = flow.textView(row(name), text) != null

    private fun removeBank(name: String) {
        row(name).findViewById<View>(R.id.optionsButton).performClick()
        flow.sheet("Remove")
    }

    @Test
    fun banksAreSplitRemovedAndRestoredAndTheEditedAllocationsAreSubmitted() {
        openEdit("A specific amount")
        // Every one of these texts must be on screen; their order is not checked.
        assertTrue(flow.texts().toString(), listOf("Harbor Pay Card ･･4417", "Checking", "500", "Savings", "Remainder").all { it in flow.texts() })

        removeBank("Savings")
        // Removing the remainder bank leaves its row with a restore button and a message asking
        // for a new remainder account.
        flow.waitFor { row("Savings").findViewById<View>(R.id.restoreButton)?.isShown == true }
        assertTrue(flow.texts().toString(), "Choose an account for the remainder." in flow.texts())
        row("Savings").findViewById<View>(R.id.restoreButton).performClick()
        flow.waitFor { rowShows("Savings", "Remainder") }
        assertTrue(rowShows("Savings", "Remainder"))

        // Split: Checking takes the remainder and Savings a fixed amount.
        row("Checking").findViewById<View>(R.id.optionsButton).performClick()
        flow.sheet("Mark as remainder")
        flow.waitFor { rowShows("Checking", "Remainder") }
        val savingsAmount = row("Savings").findViewById<TextView>(R.id.textInput)
        // A decimal amount is kept as typed, then 250 replaces it as the value that gets sent.
        savingsAmount.text = "12.5"
        assertEquals("12.5", savingsAmount.text.toString())
        savingsAmount.text = "250"
        flow.click(R.id.pdsConfirm)
        flow.waitFor { "Your deposit settings were updated" in flow.texts() && "pdSuccess:acc_meridian" in flow.received }

        // The host config travels as a JSON string inside the body. Checking is now the remainder,
        // Savings carries 250 as an amount, and the card is sent by its id alone.
        assertEquals(
            """{"pay_distribution_config":"{\"bank\":\"harbor\"}","allocations":[{"id":"bank_checking","type":"amount","value":"remainder"},""" +
                """{"id":"bank_savings","type":"amount","value":"250"}],"cards":[{"id":"card_harbor"}]}""",
            flow.stub.submittedPd["acc_meridian"].toString()
        )
        assertEquals(listOf("pdSuccess:acc_meridian"), flow.received)
        assertTrue(flow.texts().toString(), "Your deposit settings were updated" in flow.texts())
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp-xhdpi") // a phone's screen, which shows every bank
    fun aPercentGivenToTheFirstOfFourBanksLeavesTheRestOf100ToTheOthersAndIsSubmitted() {
        openEdit(null, "itm_willow_bakery")
        // Two percent goes to the first bank, so the other three rows share the remaining 98.
        row("Checking").findViewById<TextView>(R.id.textInput).text = "2"
        flow.waitFor { rowShows("Holiday", "32.68") }
        flow.click(R.id.pdsConfirm)
        flow.waitFor { "pdSuccess:acc_willow" in flow.received }

        // Collects every percent value in body order. The four values sum to 100, with the last
        // taking the rounding leftover: 98 − 32.66 − 32.66 = 32.68.
        assertEquals(listOf("2", "32.66", "32.66", "32.68"), Regex(""""type":"percent","value":"([^"]+)"""").findAll(flow.stub.submittedPd["acc_willow"].toString()).map { it.groupValues[1] }.toList())
    }

    @Test
    fun aDistributionOver100PercentOrEmptyShowsItsMessageAndSendsNothing() {
        openEdit(null, "itm_oakridge_clinic")
        // Confirming the loaded suggestion unchanged shows the over-100 message.
        flow.click(R.id.pdsConfirm)
        assertTrue(flow.texts().toString(), "The total is over 100 percent." in flow.texts())

        removeBank("Checking")
        removeBank("Savings")
        flow.waitFor { "The total is under 100 percent." in flow.texts() }
        flow.click(R.id.pdsConfirm)

        assertTrue(flow.texts().toString(), "The total is under 100 percent." in flow.texts())
        assertEquals(R.id.payDistributionEditFragment, flow.destination())
        // Neither rejected confirm sent a submit_pd request.
        assertTrue(flow.stub.requests.toString(), flow.stub.requests.none { "submit_pd" in it })
    }
}
