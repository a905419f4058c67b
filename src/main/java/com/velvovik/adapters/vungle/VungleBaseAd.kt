package com.velvovik.adapters.vungle

import android.app.Activity
import com.velvovik.mediation.BaseAdAgent
import com.vungle.ads.BaseAd
import com.vungle.ads.BaseAdListener
import com.vungle.ads.VungleError

/**
 * Base of the Vungle full-screen agents: holds the loaded ad, shows it, and maps its callbacks to the agent's
 * events.
 */
internal abstract class VungleBaseAd(
    id: String,
    protected val adMarkup: String?
) : BaseAdAgent(id), BaseAdListener {

    /**
     * Null until setAd is called, and again after disposal.
     */
    private var ad: BaseAd? = null

    fun setAd(ad: BaseAd) {
        this.ad = ad
    }

    override fun showAd(activity: Activity) {
        val ad = ad
        // An ad that is missing or cannot play reports not ready instead of failing.
        if (ad != null && ad.canPlayAd()) ad.play(activity) else onAdNotReadyToShow()
    }

    override fun disposeAd() {
        super.disposeAd()
        // The listener is dropped first, so a disposed agent hears nothing more from the ad.
        ad?.adListener = null
        ad = null
    }

    override fun onAdLoaded(baseAd: BaseAd) {
        // Set before the loaded event, so listeners can already read it.
        creativeIdentifier = baseAd.creativeId
        onAdLoaded()
    }

    override fun onAdStart(baseAd: BaseAd) {
        onAdShown()
    }

    override fun onAdImpression(baseAd: BaseAd) {
        // Revenue is reported at the impression callback, not at start.
        onAdRevenuePaid()
    }

    override fun onAdClicked(baseAd: BaseAd) {
        onAdClicked()
    }

    override fun onAdEnd(baseAd: BaseAd) {
        onAdClosed()
    }

    /**
     * Leaving the app raises no agent event.
     */
    override fun onAdLeftApplication(baseAd: BaseAd) {
    }

    override fun onAdFailedToLoad(baseAd: BaseAd, adError: VungleError) {
        VungleErrorMapper.reportLoadError(this, adError)
    }

    override fun onAdFailedToPlay(baseAd: BaseAd, adError: VungleError) {
        VungleErrorMapper.reportShowError(this, adError)
    }
}
