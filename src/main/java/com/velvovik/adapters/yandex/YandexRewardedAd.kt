/*
 * Loads and shows a Yandex rewarded ad. A fresh loader serves each request, and the ad's events
 * come back through the handlers inherited from YandexFullscreenAd.
 */
package com.velvovik.adapters.yandex

import android.app.Activity
import com.yandex.mobile.ads.rewarded.RewardedAd
import com.yandex.mobile.ads.rewarded.RewardedAdEventListener
import com.yandex.mobile.ads.rewarded.RewardedAdLoadListener
import com.yandex.mobile.ads.rewarded.RewardedAdLoader

/**
 * Yandex rewarded ad; the reward completes it.
 */
class YandexRewardedAd(
    placement: String,
    adMarkup: String? = null,
    impressionUrl: String? = null
) : YandexFullscreenAd<RewardedAd>(placement, adMarkup, impressionUrl),
    RewardedAdLoadListener, RewardedAdEventListener {

    override fun requestAd() {
        // A new loader is used per request, and this agent is its load listener.
        val loader = RewardedAdLoader()
        loader.setAdLoadListener(this)
        loader.loadAd(placementId, YandexAdHelper.createAdRequest(adMarkup))
    }

    override fun show(ad: RewardedAd, activity: Activity) {
        // The listener is set just before showing, so shown, click, impression and dismiss events
        // reach this agent.
        ad.setAdEventListener(this)
        ad.show(activity)
    }

    override fun release(ad: RewardedAd) {
        // Drops this agent as listener when the ad is disposed.
        ad.setAdEventListener(null)
    }

    /**
     * The reward is the only path to onAdCompleted for this format.
     */
    override fun onRewarded() {
        onAdCompleted()
    }
}
