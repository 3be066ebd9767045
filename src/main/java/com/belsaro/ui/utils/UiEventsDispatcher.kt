/*
 * Builds the property map for a UI event and passes it with the event name to the host's result
 * listener, logging both at debug level.
 */
package com.belsaro.ui.utils

import android.util.Log
import com.belsaro.Belsaro

class UiEventsDispatcher(private val listener: Belsaro.BelsaroResultListener) {

    fun trackEvent(
        name: String,
        linkItemId: String? = null,
        accountId: String? = null,
        props: Map<String, Any?> = emptyMap(),
        userId: String?,
        deepLink: Boolean? = null
    ) {
        // Entries in props override the base keys because the right side of plus wins. Null values
        // are dropped afterwards, and deepLink falls back to hasSingleLinkItem() when not given.
        val finalProps = (mapOf(
                "userId" to userId,
                "deepLink" to (deepLink ?: hasSingleLinkItem()),
                "linkItemId" to linkItemId,
                "accountId" to accountId
        ) + props)
                .filterValues { it != null } as Map<String, Any>

        Log.d("UiEventsDispatcher", "name: $name; props; $finalProps")
        listener.onUIEvent(name,  finalProps)
    }

}
