/*
 * Loads a Vungle rewarded ad with the application context and hands it to VungleBaseAd through
 * setAd. The SDK's reward callback is reported as completion.
 */
package com.velvovik.adapters.vungle

import com.vungle.ads.BaseAd
import com.vungle.ads.RewardedAd
import com.vungle.ads.RewardedAdListener

internal class VungleRewardedAd(
    id: String,
    adMarkup: String?
) : VungleBaseAd(id, adMarkup), RewardedAdListener {

    override fun requestAd() {
        val rewardedAd = RewardedAd(context.applicationContext, placementId)
        rewardedAd.adListener = this
        val idUser = userID
        // The user id is passed to the SDK only when one is set.
        if (idUser.isNotEmpty()) {
            rewardedAd.setUserId(idUser)
        }
        rewardedAd.load(adMarkup)
        setAd(rewardedAd)
    }

    override fun onAdRewarded(baseAd: BaseAd) {
        onAdCompleted()
    }
}
