/*
 * Starts the SDK through LinkSdkRun under Robolectric with a user token it rejects, then opens the
 * error screen's details and copies them. In order, the test checks the reported error event, the
 * details text, the clipboard content, and the hidden copy button with its confirmation. Last, it
 * checks that the button comes back.
 */
package com.belsaro.ui.features.common.error

import android.content.ClipboardManager
import android.content.Context
import android.view.View
import com.belsaro.LinkSdkRun
import com.belsaro.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ErrorDetailsTest {
    /**
     * JUnit builds a new instance for each test method, so every test gets its own run, and close
     * releases that run afterwards.
     */
    private val sdk = LinkSdkRun()

    @After
    fun close() = sdk.close()

    @Test
    fun theErrorScreensDetailsShowTheErrorAndCopyIt() {
        sdk.start(userToken = "not-a-token")
        assertTrue(sdk.waitFor { sdk.destination() == R.id.errorFragment })
        // received lists events as "name:payload" strings; here it must hold exactly the one error
        // event.
        assertEquals(listOf("error:INVALID_USER_TOKEN"), sdk.received)

        sdk.click(R.id.btn_error_details)
        assertTrue(sdk.waitFor { sdk.destination() == R.id.errorDetailsFragment })
        assertTrue(sdk.waitFor { sdk.texts(R.id.detailsBox) == listOf("Reason: invalid userToken") })

        sdk.click(R.id.copyToClipboardButton)
        val clipboard = sdk.activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("Reason: invalid userToken", clipboard.primaryClip!!.getItemAt(0).text.toString())
        assertEquals(listOf("Copied to clipboard"), sdk.texts(R.id.copiedToClipboard))
        // Right after the copy, the button is GONE while the confirmation text shows in its place.
        assertEquals(View.GONE, sdk.activity.findViewById<View>(R.id.copyToClipboardButton).visibility)
        // Two seconds later the copy button is back.
        assertTrue(sdk.waitFor(3) { sdk.texts(R.id.copyToClipboardButton) == listOf("Copy to clipboard") })
    }
}
