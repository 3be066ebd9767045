/*
 * Wraps the Api's link-item queries as suspend functions that run on the IO dispatcher and turn
 * raw FormsListItem results into lists of ResolvedLinkItem. Each search takes a fresh pair from
 * nextSeedPair: the raw seed is sent to the server as absoluteIndex, and the stepped LCG value
 * picks one hint per returned item in toResolvedLinkItems. The validation methods reduce a
 * response to whether it held any results, while validatePDConfig only performs its call. Requests
 * built as request objects or lambdas go through performRequest with requiresLogin = true; the
 * other methods call getLinkItemsList directly.
 */
package com.belsaro.domain.usecase.search

import com.belsaro.data.network.Api
import com.belsaro.data.network.LinkItemPdSupportRequest
import com.belsaro.data.network.LinkItemsFromAccountListRequest
import com.belsaro.data.network.validatePdConfigSuspend
import com.belsaro.data.network.responses.FormsListResponse.FormsListItem
import com.belsaro.ui.features.search.model.CategoryAndSuggestions.Category
import com.belsaro.ui.utils.LcgRandom
import java.math.BigInteger
import kotlin.random.Random
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SearchUseCaseImpl(
    private val belsaroApi: Api
) : SearchUseCases {

    /**
     * Picks a random seed and advances an LCG started from it by one step.
     * Returns the seed and the new LCG state.
     */
    private fun nextSeedPair(): Pair<Int, BigInteger> {
        // Kotlin's % keeps the sign of the dividend, so the seed lies in -99_999..99_999 and may
        // be negative; for example, -123_456_789 gives -56_789.
        val seed = Random.nextInt() % 100_000
        val lcg = LcgRandom(seed)
        // Key the RNG to the seed by taking the first value from it.
        val initialAbsoluteIndex = lcg.multiplier.multiply(lcg.state).add(lcg.increment).mod(lcg.modulus)
        lcg.state = initialAbsoluteIndex
        // The first element is the raw seed and the second is the stepped value; BigInteger.mod
        // never returns a negative number, so the second is always at least zero.
        return Pair(seed, initialAbsoluteIndex)
    }

    /**
     * Deduplicates the list (by LinkItem id, keeping the first occurrence), then maps each
     * item to a [ResolvedLinkItem] using [absoluteIndex] to deterministically select a hint
     * from the item's hints.
     */
    private fun List<FormsListItem>.toResolvedLinkItems(
        absoluteIndex: BigInteger,
    ): List<ResolvedLinkItem> {
        // distinctBy keeps the first item for each id and preserves order, so later duplicates are
        // dropped along with any different hints they carry.
        val deduped = distinctBy { it.id }
        return deduped.map { item ->
            val hints = item.hints.orEmpty()
            val hint = if (hints.isNotEmpty()) {
                // Every item in one call uses the same absoluteIndex, reduced modulo that item's
                // own hint count; for example, 17 with 3 hints gives index 2. The value from
                // nextSeedPair is non-negative, so the index stays in 0 until hints.size.
                val hintIdx = absoluteIndex
                    .remainder(hints.size.toBigInteger())
                    .toInt()
                hints[hintIdx]
            } else null
            // Items whose hints are null or empty get a null loginHint.
            ResolvedLinkItem(item, hint)
        }
    }

    override suspend fun validateLinkItems(linkItemIds: List<String>) =
        withContext(Dispatchers.IO) {
            // Asks for as many results as ids were given, with absoluteIndex fixed at 1 instead of
            // a fresh seed.
            val response = belsaroApi.getLinkItemsList(
                accounts = linkItemIds,
                amount = linkItemIds.size,
                filterByName = null,
                categoryName = null,
                categoryKind = null,
                absoluteIndex = 1,
                filterBySupportsRT = false,
                filterByLoginHint = false,
                filterByPayrollOnly = false,
                loginHint = false,
            )
            // True only when results is non-null and non-empty, so a null results field counts as
            // not found.
            !response.results.isNullOrEmpty()
        }

    override suspend fun searchPayrollProviders(searchText: String) = withContext(Dispatchers.IO) {
        // absoluteIndex receives the raw seed that is sent to the server; nextAbsoluteIndexSeed
        // receives the LCG value used for hint selection.
        val (absoluteIndex, nextAbsoluteIndexSeed) = nextSeedPair()
        // Requests up to 25 items, narrowed to payroll by category kind and by the payroll and
        // login-hint filters.
        val response = belsaroApi.getLinkItemsList(
            amount = 25,
            absoluteIndex = absoluteIndex,
            filterByName = searchText,
            loginHint = false,
            filterByLoginHint = true,
            filterByPayrollOnly = true,
            categoryKind = Category.Payroll.id,
            filterBySupportsRT = false,
            categoryName = null,
            accounts = null,
        )
        response.results.orEmpty().toResolvedLinkItems(nextAbsoluteIndexSeed)
    }

    override suspend fun searchLinkItemsByQuery(
        linkItems: List<String>,
        filters: String?,
        query: String?,
        showCategoryItems: Boolean,
    ) = withContext(Dispatchers.IO) {
        // Requests 50 items and uses the seed pair in the same way as the other searches.
        val (absoluteIndex, nextAbsoluteIndexSeed) = nextSeedPair()
        // showCategoryItems is sent as filterBySupportsRT, query as categoryName and filters as
        // filterByName.
        val response = belsaroApi.getLinkItemsList(
            amount = 50,
            absoluteIndex = absoluteIndex,
            filterByName = filters,
            loginHint = false,
            filterByLoginHint = false,
            filterByPayrollOnly = false,
            categoryKind = null,
            filterBySupportsRT = showCategoryItems,
            categoryName = query,
            accounts = linkItems
        )
        response.results.orEmpty().toResolvedLinkItems(nextAbsoluteIndexSeed)
    }

    override suspend fun searchLinkItemsByKind(linkIds: List<String>, categoryKind: String) =
        withContext(Dispatchers.IO) {
            val (absoluteIndex, nextAbsoluteIndexSeed) = nextSeedPair()
            // Requests 5 items of the given category kind among linkIds.
            val response = belsaroApi.getLinkItemsList(
                accounts = linkIds,
                amount = 5,
                loginHint = false,
                absoluteIndex = absoluteIndex,
                filterByLoginHint = false,
                filterByPayrollOnly = false,
                categoryKind = categoryKind,
                filterBySupportsRT = false,
                categoryName = null,
                filterByName = "",
            )
            response.results.orEmpty().toResolvedLinkItems(nextAbsoluteIndexSeed)
        }

    override suspend fun searchLinkItemsByLinkItemList(accountList: List<String>) =
        withContext(Dispatchers.IO) {
            val (absoluteIndex, nextAbsoluteIndexSeed) = nextSeedPair()
            // Unlike the getLinkItemsList searches, this request goes through performRequest with
            // login required and passes only the account list and the seed.
            val response = belsaroApi.performRequest(
                requiresLogin = true,
                block = LinkItemsFromAccountListRequest(belsaroApi, accountList, absoluteIndex)
            )
            response.results.orEmpty().toResolvedLinkItems(nextAbsoluteIndexSeed)
        }

    override suspend fun getLinkItem(linkItemId: String, includeLoginHint: Boolean) =
        withContext(Dispatchers.IO) {
            val (absoluteIndex, nextAbsoluteIndexSeed) = nextSeedPair()
            // A single id with amount 1, so the returned list is empty when nothing matches;
            // includeLoginHint is forwarded as loginHint.
            val response = belsaroApi.getLinkItemsList(
                accounts = listOf(linkItemId),
                amount = 1,
                loginHint = includeLoginHint,
                absoluteIndex = absoluteIndex,
                filterByLoginHint = false,
                filterByPayrollOnly = false,
                categoryKind = null,
                filterBySupportsRT = false,
                categoryName = null,
                filterByName = null,
            )
            response.results.orEmpty().toResolvedLinkItems(nextAbsoluteIndexSeed)
        }

    override suspend fun validatePDSupportByLinkItem(linkId: String) =
        withContext(Dispatchers.IO) {
            val request = LinkItemPdSupportRequest(belsaroApi, linkId)
            // Login is required; the result is true only if results is non-null and non-empty.
            val response = belsaroApi.performRequest(
                requiresLogin = true,
                block = request
            )
            !response.results.isNullOrEmpty()
        }

    override suspend fun validatePDConfig(
        pdConfig: String,
        clientId: String,
    ) {
        withContext(Dispatchers.IO) {
            // The response is not returned, so this method yields Unit.
            belsaroApi.performRequest(
                requiresLogin = true,
                block = { belsaroApi.validatePdConfigSuspend(partnerId = clientId, configJson = pdConfig) }
            )
        }
    }
}
