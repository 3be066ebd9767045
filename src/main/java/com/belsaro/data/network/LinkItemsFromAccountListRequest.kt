/*
 * A callable suspend function that fetches link items for the given account ids, sent as one
 * comma-joined value, with hidden items included. It adds the pay distribution filter only when
 * the config limits items to pay distribution; otherwise both pay distribution fields are sent as
 * null.
 */
package com.belsaro.data.network

import com.belsaro.data.network.responses.FormsListResponse

class LinkItemsFromAccountListRequest(
        private val api: Api,
        private val accountIds: List<String>,
        private val absoluteIndex: Int,
) : suspend () -> FormsListResponse {
    override suspend fun invoke(): FormsListResponse = api.linkService.getLinkItemsFromAccountsList(
            linkItems = accountIds.joinToString(","),
            pdSupport = if (api.belsaro.config.payDistributionItemsOnly) true else null,
            pdConfig = if (api.belsaro.config.payDistributionItemsOnly) api.belsaro.config.payDistributionConfig else null,
            obfuscation = absoluteIndex,
            includeHidden = true,
            searchV2Enabled = api.belsaro.config.useSearchV2Api
    )
}
