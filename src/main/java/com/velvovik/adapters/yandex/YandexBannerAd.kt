/*
 * Serves a Yandex inline banner as a mediation banner agent. requestAd only schedules
 * onRequestMainThread, which tears down any previous BannerAdView, builds a new one sized from the
 * agent's size and starts the load with the bid markup. Load results and impressions arrive
 * through the listener, and each impression pings the notice URL from the bidding adapter before
 * revenue data is reported. Teardown runs on the main thread and detaches the listener before
 * destroying the view.
 */
package com.velvovik.adapters.yandex

import android.view.View
import com.velvovik.mediation.BannerAgent
import com.yandex.mobile.ads.banner.BannerAdEventListener
import com.yandex.mobile.ads.banner.BannerAdSize
import com.yandex.mobile.ads.banner.BannerAdView
import com.yandex.mobile.ads.common.AdRequestError
import com.yandex.mobile.ads.common.ImpressionData

class YandexBannerAd(
    placement: String,
    private val adMarkup: String? = null,
    private val impressionUrl: String? = null
) : BannerAgent(placement), BannerAdEventListener {

    init {
        waitForPayments = true
    }

    override fun disposeAd() {
        super.disposeAd()
        destroyMainThread(view)
        view = null
    }

    override var view: BannerAdView? = null

    override fun requestAd() {
        requestMainThread()
    }

    /**
     * Callback listeners
     */

    override fun onRequestMainThread() {
        view?.let { oldBanner ->
            try {
                // Detaching first stops a dying banner from calling back into this agent, and a
                // failure here is only logged, so the new request still goes ahead.
                oldBanner.setBannerAdEventListener(null)
                oldBanner.destroy()
            } catch (e: Throwable) {
                warning("Destroy view: $e")
            }
        }
        view = null
        val adView = BannerAdView(context)
        adView.visibility = View.VISIBLE
        // If the view cannot be made visible, the request fails by throwing instead of loading
        // into a hidden view.
        if (adView.visibility != View.VISIBLE) throw Error("Ad blocked by OS")

        view = adView
        adView.adUnitId = placementId

        val size = size
        adView.setAdSize(
            BannerAdSize.inlineSize(context, size.width(), size.height())
        )

        adView.setBannerAdEventListener(this)
        adView.layoutParams = createAdaptiveLayout()
        adView.loadAd(YandexAdHelper.createAdRequest(adMarkup))
    }

    override fun onAdLoaded() {
        // Layout params are applied again once content arrives, before the base load handling
        // runs.
        view?.layoutParams = createAdaptiveLayout()
        super.onAdLoaded()
    }

    override fun onAdFailedToLoad(error: AdRequestError) {
        YandexAdHelper.reportLoadError(this, error)
    }

    override fun onImpression(data: ImpressionData?) {
        YandexAdHelper.trackImpression(impressionUrl)
        YandexAdHelper.reportImpression(this, data)
    }

    override fun onLeftApplication() {
    }

    override fun onReturnedToApplication() {
    }

    //**********************************
    //*       MainThreadRunnable
    //**********************************

    override fun onDestroyMainThread(target: Any) {
        super.onDestroyMainThread(target)
        if (target is BannerAdView) {
            target.setBannerAdEventListener(null)
            target.destroy()
        }
    }
}
