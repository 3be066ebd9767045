/*
 * Lists the actions an error screen button can trigger; the data variants carry the link item and
 * account ids their handlers need.
 */
package com.belsaro.ui.features.connection.error

internal sealed class LinkItemErrorAction {
    object Done : LinkItemErrorAction()
    object TryAgain : LinkItemErrorAction()
    object Cancel : LinkItemErrorAction()
    data class RevokeAccess(val linkItemId: String, val accountId: String) : LinkItemErrorAction()
    data class ReauthAccount(val accountId: String) : LinkItemErrorAction()
    data class UpdatePayAllocation(val linkItemId: String, val accountId: String) :
        LinkItemErrorAction()
}
