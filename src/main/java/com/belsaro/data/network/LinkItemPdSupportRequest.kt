/*
 * A callable suspend function that asks the link service whether the single item with this id
 * supports pay distribution under the configured settings, with the limit set to one result.
 */
package com.belsaro.data.network

import com.belsaro.data.network.responses.FormsListResponse

class LinkItemPdSupportRequest(
        private val api: Api,
        private val itemId: String
) : suspend () -> FormsListResponse {
    override suspend fun invoke(): FormsListResponse = api.linkService.checkPDSupport(
            linkItems = itemId,
            limit = 1,
            pdSupport = true,
            pdConfig = api.belsaro.config.payDistributionConfig,
            searchV2Enabled = api.belsaro.config.useSearchV2Api
    )
}
