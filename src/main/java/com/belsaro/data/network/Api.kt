package com.belsaro.data.network

import android.util.Base64
import com.belsaro.Belsaro
import com.belsaro.data.network.exceptions.MissingBearerTokenException
import com.belsaro.data.network.exceptions.ResponseErrorChecker
import com.belsaro.data.network.responses.FormsListResponse
import com.belsaro.data.network.responses.TokenResponse
import com.belsaro.data.network.services.AppService
import com.belsaro.data.network.services.LinkService
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import retrofit2.HttpException
import java.io.UnsupportedEncodingException

/**
 * Wraps the app and link services; [authenticate] must succeed before [accessToken] is read.
 */
class Api(
    internal val appService: AppService,
    internal val linkService: LinkService
) {

    internal val belsaro = Belsaro.getInstance()

    private lateinit var authResponse: TokenResponse

    private var userId: String? = null

    /**
     * Any failure in the second block is rethrown, so a bad or expired token leaves userId as the
     * unverified payload value or null.
     */
    fun authenticate(userToken: String) {
        // Reads the user id from the token payload before the token is validated
        userId = runCatching {
            val gson = GsonBuilder().create()
            val decoded = try {
                // A token with no dot makes the [1] index throw; runCatching turns that into a
                // null user id.
                String(
                        Base64.decode(userToken.split("\\.".toRegex()).dropLastWhile { part -> part.isEmpty() }[1], Base64.URL_SAFE),
                        Charsets.UTF_8
                )
            } catch (e: UnsupportedEncodingException) {
                ""
            }
            gson.fromJson(decoded, JsonObject::class.java).p("user_id").asString
        }.getOrNull()

        // userId is replaced by the verified value only after parseAuthResponse succeeds.
        runCatching {
            authResponse = AuthTokenDecoder.parseAuthResponse(userToken)
            userId = authResponse.result.user
            belsaro.config.userToken = authResponse.result.token
            belsaro.segment?.identifyUser(userId)
        }.onFailure { e ->
            throw e
        }
    }

    suspend fun getLinkItemsList(
            itemIds: List<String>?,
            limit: Int,
            query: String?,
            accountId: String?,
            cursor: String?,
            page: Int,
            showInactive: Boolean,
            preview: Boolean,
            filterCorruptedItem: Boolean,
            includeIgnored: Boolean
    ): FormsListResponse {
        // Empty joined lists and blank ids become null so Retrofit leaves those query parameters
        // out. Item ids are dropped whenever a non-blank query is given.
        return performRequest(retryEnabled = true) {
            linkService.getSearchLinkItemsList(
                    accountIds = if (accountId?.isBlank() == true) null else accountId,
                    itemIds = if (itemIds.isNullOrEmpty() || !query.isNullOrBlank()) null else itemIds.joinToString(","),
                    payDistributionItemsOnly = if (belsaro.config.payDistributionItemsOnly) true else null,
                    payDistributionConfig = if (belsaro.config.payDistributionItemsOnly) belsaro.config.payDistributionConfig else null,
                    excludedCategories = belsaro.config.excludeCategories.joinToString(",")
                        .ifEmpty { null },
                    limit = limit,
                    query = query,
                    cursor = cursor,
                    page = page,
                    showInactive = showInactive,
                    preview = preview,
                    filterCorruptedItem = filterCorruptedItem,
                    excludeLinkItemIds = belsaro.config.excludeLinkItems.joinToString(",")
                        .ifEmpty { null },
                    includeIgnored = includeIgnored,
                    useSearchV2Api = belsaro.config.useSearchV2Api
            )
        }
    }

    /**
     * Runs [function] and, when it fails with an HTTP error, passes the error's response to
     * [ResponseErrorChecker] before rethrowing.
     *
     * @param authRequired forwarded to [ResponseErrorChecker] as the retry-required flag
     * @param retryEnabled forwarded to [ResponseErrorChecker]
     * @param function the API call to run
     */
    private suspend fun <T> performRequest(
            authRequired: Boolean = false,
            retryEnabled: Boolean = false,
            function: suspend () -> T
    ) = runCatching {
        function()
    }.getOrElse {
        // Only HTTP errors reach ResponseErrorChecker; if it returns normally, the original
        // exception is still rethrown.
        if (it is HttpException) {
            ResponseErrorChecker.checkResponse(
                    response = it.b(),
                    retryRequired = authRequired,
                    retryEnabled = retryEnabled
            )
        }
        throw it
    }

    /**
     * Throws if [authenticate] never succeeded, since authResponse is lateinit, or if no bearer
     * token is present.
     */
    val accessToken: String
        get() {
            return authResponse.result.bearerToken ?: throw MissingBearerTokenException
        }
}
