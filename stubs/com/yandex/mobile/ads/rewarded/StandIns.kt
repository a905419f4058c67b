// Stand-in for the Yandex Mobile Ads SDK: only the members the adapters call.
package com.yandex.mobile.ads.rewarded

import com.yandex.mobile.ads.common.AdRequest
import com.yandex.mobile.ads.common.AdRequestError
import com.yandex.mobile.ads.common.FullscreenAd
import com.yandex.mobile.ads.common.FullscreenAdEventListener
import com.yandex.mobile.ads.common.deliver

interface RewardedAdLoadListener {
    fun onAdLoaded(ad: RewardedAd)
    fun onAdFailedToLoad(error: AdRequestError)
}

interface RewardedAdEventListener : FullscreenAdEventListener {
    fun onRewarded()
}

/**
 * The placeholder rewards as soon as it is shown.
 */
class RewardedAd internal constructor(markup: String?) : FullscreenAd(markup) {
    fun setAdEventListener(listener: RewardedAdEventListener?) {
        this.listener = listener
    }

    /**
     * Rewards at show with no Reward argument, unlike the SDK, which passes a Reward once the ad
     * is watched.
     */
    override fun onShown(listener: FullscreenAdEventListener?) {
        (listener as? RewardedAdEventListener)?.onRewarded()
    }
}

class RewardedAdLoader {
    private var listener: RewardedAdLoadListener? = null

    fun setAdLoadListener(listener: RewardedAdLoadListener?) {
        this.listener = listener
    }

    fun loadAd(adUnitId: String, request: AdRequest) =
        deliver(adUnitId, { listener?.onAdLoaded(RewardedAd(request.adMarkup)) }) { listener?.onAdFailedToLoad(it) }
}
