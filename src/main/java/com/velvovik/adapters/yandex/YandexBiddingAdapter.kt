/*
 * Runs a server-side bid for Yandex placements. requestBid fetches a bidder token from the Yandex
 * SDK asynchronously. Then, on the main thread, postBidRequest writes a JSON bid request carrying
 * that token and posts it to the exchange endpoint for the configured SSP id. A won notice stores
 * the matching bid's notice URL and a lost one drops the response. createAdAgent then builds the
 * format's agent from the response's signal data and that URL. noticeUrl is reset on each request,
 * so it reflects only the latest auction.
 */
package com.velvovik.adapters.yandex

import android.content.Context
import app.ads.AdSize
import com.velvovik.mediation.AdInfo
import com.velvovik.mediation.BaseAdAgent
import com.velvovik.mediation.bidding.BidNotice
import com.velvovik.mediation.bidding.BidRequest
import com.velvovik.mediation.bidding.BiddingAdapter
import com.velvovik.sdk.base.MainThreadRunner
import com.yandex.mobile.ads.banner.BannerAdSize
import com.yandex.mobile.ads.common.AdType
import com.yandex.mobile.ads.common.BidderTokenLoadListener
import com.yandex.mobile.ads.common.BidderTokenLoader
import com.yandex.mobile.ads.common.BidderTokenRequestConfiguration

internal class YandexBiddingAdapter(
    adFormat: Int,
    data: AdInfo,
    placementId: String,
    private val sspId: String
) : BiddingAdapter(adFormat, data, placementId) {

    private var noticeUrl: String? = null

    /**
     * The same format codes drive the ad_type string in postBidRequest, so the two mappings have
     * to change together.
     */
    private fun resolveAdType(): AdType {
        return when (adFormat) {
            1 -> AdType.BANNER
            2 -> AdType.INTERSTITIAL
            4 -> AdType.REWARDED
            64 -> AdType.APP_OPEN_AD
            8 -> AdType.NATIVE
            else -> AdType.UNKNOWN
        }
    }

    private fun buildTokenRequestConfig(context: Context, adSize: AdSize?): BidderTokenRequestConfiguration {
        val adType = resolveAdType()
        val builder = BidderTokenRequestConfiguration.Builder(adType)
        builder.setParameters(YandexAdHelper.createParameters())
        // A fixed banner size is set only for banner tokens with a known size, while the banner
        // agent itself asks for an inline size.
        if (adSize != null && adType == AdType.BANNER) {
            builder.setBannerAdSize(
                BannerAdSize.fixedSize(context, adSize.width(), adSize.height())
            )
        }
        return builder.build()
    }

    override fun requestBid(request: BidRequest) {
        noticeUrl = null
        // Without an SSP id there is no endpoint, so the request fails with reason 6 before any
        // token is fetched.
        if (sspId.isEmpty()) {
            onRequestFailed("Endpoint is not configured properly", 6, -1)
            return
        }
        val context = request.context
        val tokenRequestConfig = buildTokenRequestConfig(
            context,
            adSize = request.bannerSize(),
        )
        BidderTokenLoader.loadBidderToken(
            context,
            tokenRequestConfig,
            object : BidderTokenLoadListener {
                override fun onBidderTokenFailedToLoad(failureReason: String) {
                    // Both token callbacks continue on the main thread.
                    MainThreadRunner.runOnMainThread {
                        onRequestFailed(failureReason, 0, -1)
                    }
                }

                override fun onBidderTokenLoaded(bidderToken: String) {
                    MainThreadRunner.runOnMainThread {
                        postBidRequest(request, bidderToken)
                    }
                }
            }
        )
    }

    private fun postBidRequest(request: BidRequest, signal: String?) {
        val root = request.beginRequest(1)
        request.addImp(placementId, null, null, root)
        root.key("ext").`object`()
            .key("ad_type").value(
                when (adFormat) {
                    1 -> "banner"
                    4 -> "rewarded"
                    2 -> "interstitial"
                    64 -> "appopenad"
                    8 -> "native"
                    else -> ""
                }
            ).endObject()
        // Rewarded (4) is flagged as interstitial too, while rwdd marks only rewarded: format 4
        // writes instl 1 and rwdd 1, and format 2 writes instl 1 and rwdd 0.
        val isInterstitial = adFormat == 2 || adFormat == 4
        root.key("instl").value(if (isInterstitial) 1L else 0L)
        root.key("rwdd").value(if (adFormat == 4) 1L else 0L)
        if (adFormat == 1) {
            root.key("banner").`object`().apply {
                // When there is no banner size, the banner object is written empty.
                request.bannerSize()?.let { sizeData ->
                    key("w").value(sizeData.width())
                    key("h").value(sizeData.height())
                }
            }.endObject()
        }
        request.addApp(root)
        request.addUser("", "", root).endObject()
        request.addDevice(root)
        root.key("data").array().`object`()
            .key("segment").array()
            .`object`()
            .key("signal").value(signal)
            .endObject()
            .endArray().endObject().endArray()
        root.endObject()
        // The result of the last endObject is what gets serialised as the POST body.
        val body = root.endObject()

        try {
            val url = BID_ENDPOINT + sspId
            postRequest(url, body.toString())
        } catch (e: Throwable) {
            onRequestFailed(e.toString(), 0, -1)
        }
    }

    override fun getSignalData(): String? {
        // Returns null when there is no bid response or it has no ext object.
        return bidResponse?.json?.optJSONObject("ext")?.optString("signaldata")
    }

    override fun onBidNotice(notice: BidNotice) {
        if (notice.isSuccess)
            noticeUrl = bidResponse?.findBid(notice.bidId)
        else
            clearBidResponse()
        super.onBidNotice(notice)
    }

    override fun createAdAgent(): BaseAdAgent {
        // Throws if no signal data is present, so it must be called only after a bid response that
        // has an ext object. Only formats 1, 2 and 4 produce an agent; any other format throws
        // NotImplementedError.
        val signalData = getSignalData()!!
        return when (adFormat) {
            1 -> YandexBannerAd(placementId, signalData, noticeUrl)
            2 -> YandexInterstitialAd(placementId, signalData, noticeUrl)
            4 -> YandexRewardedAd(placementId, signalData, noticeUrl)
            else -> throw NotImplementedError()
        }
    }

    private companion object {
        private const val BID_ENDPOINT = "https://mobile.yandexadexchange.net/openbidding?ssp-id="
    }
}
