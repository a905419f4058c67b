package com.velvovik.adapters.yandex

import android.app.Activity
import com.velvovik.mediation.BaseAdAgent
import com.yandex.mobile.ads.common.AdError
import com.yandex.mobile.ads.common.AdRequestError
import com.yandex.mobile.ads.common.ImpressionData
import com.yandex.mobile.ads.rewarded.RewardedAd
import com.yandex.mobile.ads.rewarded.RewardedAdEventListener
import com.yandex.mobile.ads.rewarded.RewardedAdLoadListener
import com.yandex.mobile.ads.rewarded.RewardedAdLoader

/**
 * Yandex rewarded ad; the reward completes it. The SDK's shown and click callbacks land on
 * BaseAdAgent's onAdShown and onAdClicked.
 */
class YandexRewardedAd(
    placement: String,
    private val adMarkup: String? = null,
    private val impressionUrl: String? = null
) : BaseAdAgent(placement), RewardedAdLoadListener, RewardedAdEventListener {

    private var ad: RewardedAd? = null

    init {
        // Payment is reported with the impression.
        waitForPayments = true
    }

    override fun requestAd() {
        val loader = RewardedAdLoader()
        loader.setAdLoadListener(this)
        loader.loadAd(placementId, YandexAdHelper.createAdRequest(adMarkup))
    }

    override fun isAdCached(): Boolean = super.isAdCached() && ad != null

    override fun showAd(activity: Activity) {
        val ad = ad ?: return onAdNotReadyToShow()
        ad.setAdEventListener(this)
        ad.show(activity)
    }

    override fun disposeAd() {
        super.disposeAd()
        ad?.setAdEventListener(null)
        ad = null
    }

    override fun onAdLoaded(ad: RewardedAd) {
        this.ad = ad
        onAdLoaded()
    }

    override fun onAdFailedToLoad(error: AdRequestError) {
        YandexAdHelper.reportLoadError(this, error)
    }

    override fun onAdFailedToShow(error: AdError) {
        onAdFailedToShow(Error(error.description))
    }

    override fun onAdImpression(data: ImpressionData?) {
        YandexAdHelper.trackImpression(impressionUrl)
        YandexAdHelper.reportImpression(this, data)
    }

    override fun onRewarded() {
        onAdCompleted()
    }

    override fun onAdDismissed() {
        onAdClosed()
    }
}
