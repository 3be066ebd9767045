/*
 * Starts the SDK through Belsaro.init and startSDK against the stub link API, and checks each
 * start path. These are the customized intro leading to search, user registration without a token,
 * an unknown link key, back on the first screen, and validation of host-supplied link items and
 * pay distribution config. The run records only user creation, errors and close.
 */
package com.belsaro

import android.os.Looper
import android.widget.TextView
import com.belsaro.data.network.AuthTokenDecoder
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The start jobs, each through Belsaro.init + startSDK against the link-API stand-in. */
@RunWith(RobolectricTestRunner::class)
class BelsaroStartTest {
    private var sdk = linkSdkRun()

    private fun linkSdkRun() = LinkSdkRun(hears = setOf("userCreated", "error", "close"))

    /** Each run ends as the SDK's own close does, so the next start loads its modules afresh. */
    @After
    fun closeSdkAndStub() = sdk.close()

    @Test
    fun introShowsTheCustomization() {
        sdk.start()
        sdk.waitFor { sdk.texts(R.id.continueButton) == listOf("Get started") }

        // The title must contain the customized name and end with the intro sentence. Other
        // wording in it is not fixed here.
        assertTrue(sdk.texts(R.id.introTitleLabel).single().contains("Harbor Pay"))
        assertTrue(sdk.texts(R.id.introTitleLabel).single().endsWith("Link the payroll account your pay comes from."))
        assertEquals(listOf("It takes a few steps and you can stop at any time."), sdk.texts(R.id.introSubtitleLabel))
        assertEquals(listOf("Verify manually"), sdk.texts(R.id.manualVerificationButton))

        // Continue opens the search screen, whose category suggestions come from the stand-in's link-item search.
        sdk.click(R.id.continueButton)
        sdk.waitFor { "QuickGig Rides" in sdk.texts(R.id.categoryView) }
        assertEquals(R.id.listFragment, sdk.destination())
        // The suggestions are two categories and one item, all found by the link-item search with
        // q=gig checked next.
        assertEquals(listOf("Payroll", "Gig", "QuickGig Rides"), sdk.texts(R.id.categoryView))
        assertTrue(sdk.stub.requests.any { it.startsWith("GET /link/v1/search/link-items") && "q=gig" in it })

        // Typing runs the stand-in's name search after the typing pause and lists what it returns.
        sdk.activity.findViewById<TextView>(R.id.searchEditText).text = "north"
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300))
        sdk.waitFor { "Northwind Payroll" in sdk.texts(R.id.linkItemsRecyclerView) }
        assertEquals("Northwind Payroll", sdk.texts(R.id.linkItemsRecyclerView).first())
        assertTrue(sdk.stub.requests.any { it.startsWith("GET /link/v1/search/link-items") && "q=north" in it })
    }

    @Test
    fun withoutUserTokenAUserIsRegisteredAndReported() {
        sdk.start()
        sdk.waitFor { sdk.received.any { it.startsWith("userCreated:") } }

        assertEquals(listOf("userCreated:user-1"), sdk.received)
        assertTrue(sdk.stub.requests.contains("POST /link/v1/users/actions"))
        // The new user's token is stored in the config, and decoding it yields the same user id
        // that onUserCreated reported.
        assertEquals("user-1", AuthTokenDecoder.parseAuthResponse(Belsaro.instance.config.userToken!!).result.user)
    }

    @Test
    fun unknownLinkKeyReportsInvalidLinkKeyAndShowsTheErrorScreen() {
        sdk.start("lk_unknown")
        sdk.waitFor { sdk.destination() == R.id.errorFragment }

        // An unknown key yields exactly one callback, the error, and no user is created before it.
        assertEquals(listOf("error:INVALID_LINK_KEY"), sdk.received)
        assertEquals(R.id.errorFragment, sdk.destination())
    }

    @Test
    fun backOnTheRootScreenClosesTheSdk() {
        sdk.start()
        sdk.waitFor { sdk.texts(R.id.continueButton) == listOf("Get started") }

        @Suppress("DEPRECATION") sdk.activity.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(sdk.activity.isFinishing)
        // Back on the intro finishes the activity, and close is the last callback.
        assertEquals("close", sdk.received.last())
    }

    @Test
    fun startChecksTheHostsLinkItemsAndPayDistributionConfig() {
        sdk.start { linkItems(arrayOf("itm_missing", "itm_gone")) }
        sdk.waitFor { sdk.destination() == R.id.errorFragment }
        assertEquals("error:INVALID_LINK_ITEMS", sdk.received.last())
        // Closing finishes the activity and shuts the stub down. The next run builds a new stub
        // from the same data file.
        sdk.close()

        sdk = linkSdkRun()
        // A pay distribution config that does not parse must fail start with INVALID_PD_CONFIG.
        sdk.start { payDistributionConfig("not a config") }
        sdk.waitFor { sdk.destination() == R.id.errorFragment }
        assertEquals("error:INVALID_PD_CONFIG", sdk.received.last())
    }
}
