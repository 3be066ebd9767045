package com.belsaro.data.network

class LinkItemsFromAccountListRequest(
        private val api: Api,
        private val accountIds: List<String>,
        private val limit: Int,
) {
    /**
     * An empty accountIds list is sent as an empty string rather than omitted; pay distribution
     * filters are sent only when payDistributionItemsOnly is set.
     */
    suspend operator fun invoke() = api.linkService.getLinkItemsFromAccounts(
            accountIds = accountIds.joinToString(","),
            payDistributionItemsOnly = if (api.belsaro.config.payDistributionItemsOnly) true else null,
            payDistributionConfig = if (api.belsaro.config.payDistributionItemsOnly) api.belsaro.config.payDistributionConfig else null,
            limit = limit,
            preview = true,
            useSearchV2Api = api.belsaro.config.useSearchV2Api
    )
}
