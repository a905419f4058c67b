package com.velvovik.adapters.yandex

import android.app.Activity
import com.velvovik.mediation.BaseAdAgent
import com.yandex.mobile.ads.common.AdError
import com.yandex.mobile.ads.common.AdRequestError
import com.yandex.mobile.ads.common.ImpressionData

/**
 * Base of the Yandex interstitial and rewarded agents. The SDK gives each format its own ad, loader
 * and listener types, so a subclass loads, shows and releases its ad; the callbacks that both
 * listeners declare land here, and the SDK's shown and click callbacks on BaseAdAgent's onAdShown and
 * onAdClicked.
 */
abstract class YandexFullscreenAd<T : Any>(
    placement: String,
    protected val adMarkup: String?,
    private val impressionUrl: String?
) : BaseAdAgent(placement) {

    private var ad: T? = null

    init {
        // Payment is reported with the impression.
        waitForPayments = true
    }

    protected abstract fun show(ad: T, activity: Activity)

    protected abstract fun release(ad: T)

    override fun isAdCached(): Boolean = super.isAdCached() && ad != null

    override fun showAd(activity: Activity) {
        // Without a loaded ad the show goes through the agent's not-ready path and never reaches
        // the subclass.
        show(ad ?: return onAdNotReadyToShow(), activity)
    }

    override fun disposeAd() {
        super.disposeAd()
        // The subclass releases the SDK ad before the reference is dropped.
        ad?.let { release(it) }
        ad = null
    }

    fun onAdLoaded(ad: T) {
        // Stored before onAdLoaded, so isAdCached is already true when the load is reported.
        this.ad = ad
        onAdLoaded()
    }

    fun onAdFailedToLoad(error: AdRequestError) {
        YandexAdHelper.reportLoadError(this, error)
    }

    fun onAdFailedToShow(error: AdError) {
        onAdFailedToShow(Error(error.description))
    }

    fun onAdImpression(data: ImpressionData?) {
        // The impression URL is tracked before the impression and its data are reported.
        YandexAdHelper.trackImpression(impressionUrl)
        YandexAdHelper.reportImpression(this, data)
    }

    fun onAdDismissed() {
        onAdClosed()
    }
}
