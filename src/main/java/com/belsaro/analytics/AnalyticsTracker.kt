/*
 * Sends identify, track and screen analytics calls through segmentApi.segmentService, enqueuing
 * each one asynchronously with an empty completion. Track and screen requests share the stored
 * userId, an anonymous id fixed at construction, the platform info and the property map from
 * buildCommonProperties. Fields such as clientId, accountId, button and exitSource are read at
 * send time, so they must be set before the call that should carry them.
 */
package com.belsaro.analytics

import android.os.Build
import android.util.DisplayMetrics
import com.belsaro.Belsaro
import com.belsaro.BelsaroConfig
import com.belsaro.data.internal.UniqueIdStore
import com.belsaro.data.network.SegmentApi
import com.belsaro.data.network.SegmentResponseCallback
import com.belsaro.data.network.SegmentResponseCallbackAlt
import com.belsaro.data.network.SegmentResponseCallbackExtra
import com.belsaro.data.network.requests.IdentifyRequest
import com.belsaro.data.network.requests.PageRequest
import com.belsaro.data.network.requests.PlatformInfo
import com.belsaro.data.network.requests.PlatformInfo2
import com.belsaro.data.network.requests.SdkInfo
import com.belsaro.data.network.requests.TrackRequest

internal class AnalyticsTracker(
    identityStore: UniqueIdStore,
    val screenMetrics: DisplayMetrics,
    private val segmentApi: SegmentApi,
    private val sdkSessionId: String
) {
    /**
     * Stays null until identifyUser receives a non-blank id or a caller sets it, and is sent as-is
     * on track and screen requests.
     */
    var userId: String? = null
    /**
     * Resolved once when the tracker is created and sent as anonymousId on every identify, track
     * and screen request.
     */
    private val identityId = identityStore.getOrCreateUniqueId()
    var clientId: String? = null
    var accountId: String? = null
    var exitSource: String? = null
    /**
     * Name of the most recently tracked screen, or null before the first trackScreen call.
     */
    private var origin: String? = null
    var button: String? = null

    /**
     * Sends an identify call for the current anonymous id.
     *
     * @param userId either the userId or null
     */
    fun identifyUser(userId: String?) {
        val completion: (Any) -> Unit = {}
        // The request sends the argument itself, so a null or blank id still goes out, while the
        // stored userId below is replaced only by a non-blank one.
        segmentApi.segmentService.identify(
            IdentifyRequest(userId, identityId, buildSdkInfo())
        ).enqueue(SegmentResponseCallback(segmentApi, completion))

        // save off the userId so later track calls are populated with the real userId
        if (!userId.isNullOrBlank()) {
            this.userId = userId
        }
    }

    /**
     * Keys are added in this order: the common properties, then origin and exitSource for
     * LINK_CLOSED, then the caller's map. A map key with the same name overwrites the earlier
     * value, and a null map value stays as a null entry.
     */
    fun trackEvent(
        event: TrackEvents,
        map: Map<String, Any?>? = null,
        belsaroConfig: BelsaroConfig? = null
    ) {
        val eventData = buildCommonProperties(belsaroConfig = belsaroConfig).toMutableMap()
        if (event == TrackEvents.LINK_CLOSED) {
            eventData["origin"] = origin
            eventData["exitSource"] = exitSource
        }

        if (map != null) {
            for (k in map.keys) {
                eventData[k] = map[k]
            }
        }

        segmentApi.segmentService.track(
            TrackRequest(
                userId = userId,
                anonymousId = identityId,
                event.string,
                eventData,
                buildSdkInfo()
            )
        ).enqueue(SegmentResponseCallbackExtra(segmentApi) {})
    }

    fun buildSdkInfo(): PlatformInfo {
        val versionName = Build.VERSION.RELEASE
        return PlatformInfo(
            SdkInfo(
                name = "BelsaroLinkAndroid",
                version = "4.7.2"
            ),
            PlatformInfo2(name = "Android", version = versionName)
        )
    }

    fun trackScreen(screen: ScreenEvents, props: Map<String, Any?>?) {
        val properties = buildCommonProperties().toMutableMap()
        // Origin is read before it is replaced, so each screen reports the one before it. For
        // example, tracking Intro then Search sends origin null for Intro and "Intro" for Search.
        properties["origin"] = origin
        origin = screen.string

        // merge in the event specific properties
        if (props != null) for (k in props.keys) properties[k] = props[k]
        segmentApi.segmentService.screen(
            PageRequest(
                userId = userId,
                anonymousId = identityId,
                screen.string,
                properties,
                buildSdkInfo()
            )
        ).enqueue(SegmentResponseCallbackAlt(segmentApi) {})
    }

    /**
     * An explicit config takes precedence over the global Belsaro config. With neither, every key
     * is still present, with a null, "" or false value, plus sdkSessionId.
     */
    fun buildCommonProperties(belsaroConfig: BelsaroConfig? = null): Map<String, Any?> {
        val belsaro = belsaroConfig ?: Belsaro.instance.nullableConfig

        val pluginKey = belsaro?.let {
            belsaro.linkKey
        }

        // This is a case-sensitive substring match: an apiHost containing "sandbox" gives
        // "sandbox" and any other host gives "prod". A missing config or apiHost gives "".
        val environment = belsaro?.apiHost?.let { apiHost ->
            return@let if (apiHost.contains("sandbox")) {
                "sandbox"
            } else {
                "prod"
            }
        } ?: ""

        val clientSetLinkItems = belsaro?.linkItems?.let { linkItems ->
            if (linkItems.isNotEmpty() && belsaro.linkItems != null) {
                return@let belsaro.linkItems
            }

            return@let null
        }

        // Always a Boolean: a non-blank config gives true, while a blank or missing one yields
        // null from let and falls through to false.
        val payDistributionConfig = belsaro?.payDistributionConfig?.let { payDistributionConfig ->
            if (payDistributionConfig.isNotBlank()) {
                return@let true
            }

            return@let null
        } ?: false

        // True only for exactly one link item; zero items, several items or no list give false.
        val singleDataPartnerFlow = belsaro?.linkItems?.let { linkItems ->
            return@let linkItems.size == 1
        } ?: false

        return mapOf(
            "pluginKey" to pluginKey,
            "clientId" to (clientId ?: ""),
            "accountId" to accountId,
            "button" to button,
            "environment" to environment,
            "clientSetLinkItems" to clientSetLinkItems,
            "payDistributionItemsOnly" to belsaro?.payDistributionItemsOnly,
            "payDistributionAutoTrigger" to belsaro?.payDistributionAutoTrigger,
            "payDistributionUpdateFlow" to belsaro?.payDistributionUpdateFlow,
            "payDistributionConfig" to payDistributionConfig,
            "singleDataPartnerFlow" to singleDataPartnerFlow,
            "sdkSessionId" to sdkSessionId
        )
    }

}
