/*
 * Declares the search and validation operations: searches return ResolvedLinkItem lists, and
 * validations return a Boolean or nothing.
 */
package com.belsaro.domain.usecase.search

interface SearchUseCases {

    suspend fun searchPayrollProviders(searchText: String): List<ResolvedLinkItem>

    suspend fun searchLinkItemsByQuery(
        linkItems: List<String>,
        filters: String?,
        query: String?,
        showCategoryItems: Boolean,
    ): List<ResolvedLinkItem>

    suspend fun searchLinkItemsByKind(
        linkIds: List<String>,
        categoryKind: String,
    ): List<ResolvedLinkItem>

    suspend fun searchLinkItemsByLinkItemList(
        accountList: List<String>,
    ): List<ResolvedLinkItem>

    /**
     * includeLoginHint defaults to false, so callers that omit it do not request a login hint.
     */
    suspend fun getLinkItem(
        linkItemId: String,
        includeLoginHint: Boolean = false,
    ): List<ResolvedLinkItem>

    /**
     * True only when the lookup for linkId returns at least one result.
     */
    suspend fun validatePDSupportByLinkItem(linkId: String): Boolean

    /**
     * Returns nothing, so callers get no result value from the validation.
     */
    suspend fun validatePDConfig(pdConfig: String, clientId: String)

    /**
     * Validates whether the provided LinkItem IDs are supported.
     * Returns true if at least one LinkItem is found.
     */
    suspend fun validateLinkItems(linkItemIds: List<String>): Boolean
}
