package com.velvovik.adapters.yandex

import android.app.Activity
import com.velvovik.mediation.BaseAdAgent
import com.yandex.mobile.ads.common.AdError
import com.yandex.mobile.ads.common.AdRequestError
import com.yandex.mobile.ads.common.ImpressionData
import com.yandex.mobile.ads.interstitial.InterstitialAd
import com.yandex.mobile.ads.interstitial.InterstitialAdEventListener
import com.yandex.mobile.ads.interstitial.InterstitialAdLoadListener
import com.yandex.mobile.ads.interstitial.InterstitialAdLoader

/**
 * Yandex interstitial. The SDK's shown and click callbacks land on BaseAdAgent's onAdShown and
 * onAdClicked.
 */
class YandexInterstitialAd(
    placement: String,
    private val adMarkup: String? = null,
    private val impressionUrl: String? = null
) : BaseAdAgent(placement), InterstitialAdLoadListener, InterstitialAdEventListener {

    private var ad: InterstitialAd? = null

    init {
        // Payment is reported with the impression.
        waitForPayments = true
    }

    override fun requestAd() {
        val loader = InterstitialAdLoader()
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

    override fun onAdLoaded(ad: InterstitialAd) {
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

    override fun onAdDismissed() {
        onAdClosed()
    }
}
