/*
 * Checks that bindTo fills a config property from a server value only when the host left it unset:
 * the host's company name stays, the unset exit title takes "Close", and a null server value
 * leaves the back-to-search title null.
 */
package com.belsaro

import org.junit.Assert.assertEquals
import org.junit.Test

class BelsaroConfigBindToTest {
    @Test
    fun customizationFillsOnlyWhatTheHostLeftUnset() {
        val config = BelsaroConfig.Builder().setCallbackListener { _ -> }.companyName("Host Co").build()

        config.bindTo(BelsaroConfig::companyName, "Server Co") { config.companyName = it }
        config.bindTo(BelsaroConfig::exitButtonTitle, "Close") { config.exitButtonTitle = it }
        config.bindTo(BelsaroConfig::backToSearchButtonTitle, null) { config.backToSearchButtonTitle = it }

        assertEquals("Host Co", config.companyName)
        assertEquals("Close", config.exitButtonTitle)
        assertEquals(null, config.backToSearchButtonTitle)
    }
}
