// Stand-in for the Yandex Mobile Ads SDK: only the members the adapters call.
package com.yandex.mobile.ads.interstitial

import com.yandex.mobile.ads.common.AdRequest
import com.yandex.mobile.ads.common.AdRequestError
import com.yandex.mobile.ads.common.FullscreenAd
import com.yandex.mobile.ads.common.FullscreenAdEventListener
import com.yandex.mobile.ads.common.deliver

interface InterstitialAdLoadListener {
    fun onAdLoaded(ad: InterstitialAd)
    fun onAdFailedToLoad(error: AdRequestError)
}

interface InterstitialAdEventListener : FullscreenAdEventListener

class InterstitialAd internal constructor(markup: String?) : FullscreenAd(markup) {
    fun setAdEventListener(listener: InterstitialAdEventListener?) {
        this.listener = listener
    }
}

class InterstitialAdLoader {
    private var listener: InterstitialAdLoadListener? = null

    fun setAdLoadListener(listener: InterstitialAdLoadListener?) {
        this.listener = listener
    }

    /**
     * Any non-empty ad unit loads without a network request, unlike the SDK, which fetches from
     * its server.
     */
    fun loadAd(adUnitId: String, request: AdRequest) =
        deliver(adUnitId, { listener?.onAdLoaded(InterstitialAd(request.adMarkup)) }) { listener?.onAdFailedToLoad(it) }
}
