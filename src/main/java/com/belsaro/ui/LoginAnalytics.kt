/*
 * Reports login screen analytics to two optional trackers on the global Belsaro instance, segment
 * and publicBi; a call is skipped when its tracker is null. Each method builds its property map
 * and fires the tracker calls one after the other. Only the screen-open method also works out an
 * error message first.
 */
package com.belsaro.ui

import com.belsaro.Belsaro
import com.belsaro.analytics.ScreenEvents
import com.belsaro.analytics.TrackEvents
import com.belsaro.data.network.responses.ErrorMapping
import com.belsaro.data.network.responses.FormsListResponse
import com.belsaro.ui.utils.buildErrorMessage

internal class LoginAnalytics {
    fun trackLoginOpened(
        linkItem: FormsListResponse.FormsListItem?,
        accountId: String?,
        errorCode: String?,
        errorMapping: ErrorMapping?,
        hintPresent: Boolean,
        origin: String?,
    ) {
        // A full message is built only when both the mapping and the link item are present. With a
        // mapping but no link item it falls back to the mapping's own message, and with no mapping
        // it is null.
        val errorMessage = if (errorMapping != null && linkItem != null) {
            buildErrorMessage(errorMapping, Belsaro.instance.config.companyName, linkItem)
        } else {
            errorMapping?.message
        }

        Belsaro.instance.segment?.trackScreen(
            screen = ScreenEvents.LOGIN_OPEN,
            props = mapOf(
                "linkItem" to linkItem?.id,
                "accountId" to accountId,
                "errorCode" to errorCode,
                "errorMessage" to errorMessage,
                "hintPresent" to hintPresent
            )
        )

        // publicBi gets the origin as its userId and only the two error properties; the link item
        // and account go in as named arguments.
        Belsaro.instance.publicBi?.trackEvent(
            name = "login - opened",
            linkItemId = linkItem?.id,
            accountId = accountId,
            userId = origin,
            // The dispatcher drops null values itself.
            props = mapOf(
                "errorCode" to errorCode,
                "errorMessage" to errorMessage,
            ) as Map<String, Any>
        )
    }

    /**
     * The misinformed click goes only to segment, with no publicBi event. Its props carry the
     * modal action next to the source and account ids.
     */
    fun trackMisinformedClicked(sourceId: String?, accountId: String?, modalAction: String) {
        Belsaro.instance.segment?.trackEvent(
            event = TrackEvents.MISINFORMED_CLICKED,
            map = mapOf(
                "linkItem" to sourceId,
                "accountId" to accountId,
                "action" to modalAction
            ),
            null
        )
    }

    fun trackLoginSubmitted(linkItem: String?, accountId: String?, origin: String?) {
        Belsaro.instance.segment?.trackEvent(
            event = TrackEvents.LOGIN_SUBMITTED,
            map = mapOf(
                "accountId" to accountId,
                "linkItem" to linkItem
            )
        )
        // Submission is reported to both trackers; publicBi gets the origin as userId and an empty
        // props map.
        Belsaro.instance.publicBi?.trackEvent(
            name = "login - form submitted",
            linkItemId = linkItem,
            accountId = accountId,
            props = emptyMap(),
            userId = origin
        )
    }
}
