package com.belsaro.ui.features.expiredtoken

import com.belsaro.LinkSdkRun
import com.belsaro.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.link.LinkApiStub.Companion.tokenFor

/** A host's user token that has expired: the SDK asks the host for a new one and waits 3 s. */
@RunWith(RobolectricTestRunner::class)
class TokenExpiryTest {
    private val now get() = System.currentTimeMillis() / 1000
    private var run: LinkSdkRun? = null

    @After
    fun close() { run?.close() }

    @Test
    fun aNewTokenWithinTheWaitResumesTheStart() {
        val sdk = LinkSdkRun(onTokenExpired = { tokenFor("user-returning", now + 3600) }).also { run = it }
        sdk.start(userToken = tokenFor("user-returning", now - 60))
        assertTrue(sdk.waitFor { sdk.texts().contains("Get started") })

        assertEquals(listOf("tokenExpired"), sdk.received)
        assertEquals(R.id.introFragment, sdk.destination())
        // The start went on with the new token: the client and the user's accounts were fetched.
        assertTrue(sdk.stub.requests.any { it.startsWith("GET /link/v1/plugins/lk_demo_employer") })
        assertTrue(sdk.waitFor { sdk.stub.requests.any { it.startsWith("GET /link/v1/accounts?") && "user=user-returning" in it } })
    }

    @Test
    fun noAnswerAtTheStartReportsTheExpiredToken() {
        val sdk = LinkSdkRun().also { run = it }
        sdk.start(userToken = tokenFor("user-returning", now - 60))
        assertTrue(sdk.waitFor { sdk.destination() == R.id.errorFragment })

        assertEquals(listOf("tokenExpired", "error:EXPIRED_USER_TOKEN"), sdk.received)
        assertTrue(sdk.stub.requests.none { it.startsWith("GET /link/v1/plugins/") })
    }

    @Test
    fun aTokenExpiringAfterTheStartShowsTheTokenExpiredScreen() {
        val sdk = LinkSdkRun().also { run = it }
        val exp = now + 10
        sdk.start(userToken = tokenFor("user-returning", exp))
        assertTrue(sdk.waitFor { sdk.texts().contains("Get started") })
        while (now <= exp) Thread.sleep(100)

        // The search screen's account fetch is refused as token_not_valid: the token-expired screen asks the host.
        sdk.click(R.id.continueButton)
        assertTrue(sdk.waitFor { sdk.destination() == R.id.tokenExpireFragment })
        assertTrue(sdk.waitFor { sdk.destination() == R.id.errorFragment })
        assertEquals(listOf("tokenExpired", "error:EXPIRED_USER_TOKEN"), sdk.received)
    }
}
