package com.belsaro.data.network

class LinkItemPdSupportRequest(
        private val api: Api,
        private val itemId: String
) {
    /**
     * Unlike the list requests, payDistributionConfig is sent even when payDistributionItemsOnly
     * is off.
     */
    suspend operator fun invoke() = api.linkService.checkPDSupport(
            linkItemId = itemId,
            linkItemIds = 1,
            preview = true,
            payDistributionConfig = api.belsaro.config.payDistributionConfig,
            useSearchV2Api = api.belsaro.config.useSearchV2Api
    )
}
