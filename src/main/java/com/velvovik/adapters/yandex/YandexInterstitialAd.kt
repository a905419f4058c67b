/*
 * Loads and shows a Yandex interstitial. Each request builds its own loader, and both the load
 * callbacks and the ad's event callbacks are met by the handlers inherited from
 * YandexFullscreenAd.
 */
package com.velvovik.adapters.yandex

import android.app.Activity
import com.yandex.mobile.ads.interstitial.InterstitialAd
import com.yandex.mobile.ads.interstitial.InterstitialAdEventListener
import com.yandex.mobile.ads.interstitial.InterstitialAdLoadListener
import com.yandex.mobile.ads.interstitial.InterstitialAdLoader

/**
 * Yandex interstitial.
 */
class YandexInterstitialAd(
    placement: String,
    adMarkup: String? = null,
    impressionUrl: String? = null
) : YandexFullscreenAd<InterstitialAd>(placement, adMarkup, impressionUrl),
    InterstitialAdLoadListener, InterstitialAdEventListener {

    override fun requestAd() {
        // A new loader serves each request; with this agent as its load listener, a loaded ad
        // reaches the base onAdLoaded, which caches it.
        val loader = InterstitialAdLoader()
        loader.setAdLoadListener(this)
        // The request is built from adMarkup, which may be null.
        loader.loadAd(placementId, YandexAdHelper.createAdRequest(adMarkup))
    }

    override fun show(ad: InterstitialAd, activity: Activity) {
        // The event listener is attached only at show time.
        ad.setAdEventListener(this)
        ad.show(activity)
    }

    override fun release(ad: InterstitialAd) {
        // Detaching means a disposed agent gets no further events from this ad.
        ad.setAdEventListener(null)
    }
}
