/*
 * Mutable holder for one partner session: a required forms-list item plus an optional connection
 * hint, profile state, token, account id, sync status and return URL, all reassignable after
 * construction.
 */
package com.belsaro.ui.global.models

import com.belsaro.data.network.responses.ConnectionState
import com.belsaro.data.network.responses.FormsListResponse
import com.belsaro.data.network.responses.SyncStatus

public class PartnerSession(
    public var dataPartner: FormsListResponse.FormsListItem,
    public var connectionMode: FormsListResponse.FormsListItem.Hint?,
    public var profile: ConnectionState?,
    public var token: String?,
    public var accountId: String?,
    public var timeline: SyncStatus?,
    public var returnUrl: String?
)
