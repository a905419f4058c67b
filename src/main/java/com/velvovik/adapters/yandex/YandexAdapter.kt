/*
 * Connects the Yandex SDK to the mediation base. It reports its versions, initializes the SDK, and
 * signals completion through onInitialized. It turns an entry's settings into banner, interstitial
 * and rewarded agents, or into a bidding adapter for those formats. Every placement is read with
 * the format's own getter under the key "id".
 */
package com.velvovik.adapters.yandex

import app.ads.AdSize
import com.velvovik.mediation.AdInfo
import com.velvovik.mediation.BannerAgent
import com.velvovik.mediation.BaseAdAgent
import com.velvovik.mediation.MediationAdapter
import com.velvovik.mediation.bidding.BiddingAdapter
import com.yandex.mobile.ads.common.MobileAds

/**
 * Yandex network: placements come from the entry's settings ("banner_id", "inter_id",
 * "reward_id"); an "ssp_id" turns on open bidding for the format.
 */
class YandexAdapter : MediationAdapter("Yandex") {

    override fun getAdapterVersion(): String = ADAPTER_VERSION

    override fun getRequiredVersion(): String = "1.0"

    override fun getVersionAndVerify(): String = MobileAds.libraryVersion

    override fun initMain() {
        MobileAds.initialize { onInitialized() }
    }

    /**
     * Type codes 1, 2 and 4 select the banner, interstitial and rewarded placement; any other code
     * returns null from inside the when, so no bidding adapter is made.
     */
    override fun initBidding(type: Int, info: AdInfo, size: AdSize?): BiddingAdapter? {
        val config = info.config
        val placement = when (type) {
            1 -> config.getBanner("id")
            2 -> config.getInter("id")
            4 -> config.getReward("id")
            else -> return null
        }
        return YandexBiddingAdapter(type, info, placement, config.optString("ssp_id"))
    }

    override fun initBanner(info: AdInfo, size: AdSize): BannerAgent = YandexBannerAd(info.config.getBanner("id"))

    override fun initInterstitial(info: AdInfo): BaseAdAgent = YandexInterstitialAd(info.config.getInter("id"))

    override fun initRewarded(info: AdInfo): BaseAdAgent = YandexRewardedAd(info.config.getReward("id"))

    internal companion object {
        // YandexAdHelper.createParameters sends this constant as the adapter_version request
        // parameter.
        const val ADAPTER_VERSION = "1.0.0"
    }
}
