/*
 * Loads a Vungle native ad for a banner slot and turns it into a rendered view. requestAd starts
 * the load, and the SDK then calls onAdLoaded. After a short main-thread delay, that callback
 * wraps the ad in VungleNativeAdContent and builds the view, and the ad counts as cached only once
 * that view exists. Load and play failures both go through VungleErrorMapper's load mapping.
 * Disposal tears the content down on the main thread through onDestroyMainThread.
 */
package com.velvovik.adapters.vungle

import android.view.View
import com.velvovik.mediation.BannerAgent
import com.velvovik.sdk.base.MainThreadRunner
import com.vungle.ads.BaseAd
import com.vungle.ads.NativeAd
import com.vungle.ads.NativeAdListener
import com.vungle.ads.VungleError

internal class VungleNativeAd(
    id: String,
    private val adMarkup: String?
) : BannerAgent(id), NativeAdListener {

    private var nativeAd: NativeAd? = null
    private var adContent: VungleNativeAdContent? = null
    override var view: View? = null

    override fun disposeAd() {
        super.disposeAd()
        destroyMainThread(adContent)
        adContent = null
        nativeAd = null
        view = null
    }

    /**
     * Stays false until createAdContent has produced a view, even if the base agent already treats
     * the load as done.
     */
    override fun isAdCached(): Boolean {
        return super.isAdCached() && adContent != null
    }

    override fun requestAd() {
        val activity = findActivity()

        val vungleNative = NativeAd(activity, placementId)
        vungleNative.adListener = this
        vungleNative.adOptionsPosition = 1
        vungleNative.load(adMarkup)
        nativeAd = vungleNative
    }

    private fun createAdContent(agent: VungleNativeAd) {
        agent.nativeAd?.let { nativeAd ->
            val adContent = VungleNativeAdContent(nativeAd)
            agent.view = adContent.createAdView(agent, agent.size)
            // The content is kept only when a view was built, so a null view leaves isAdCached
            // false.
            if (agent.view != null) {
                agent.adContent = adContent
            }
        }
    }

    //**********************************
    //*        Callback Listener
    //**********************************

    override fun onAdFailedToLoad(baseAd: BaseAd, adError: VungleError) {
        VungleErrorMapper.reportLoadError(this, adError)
    }

    override fun onAdFailedToPlay(baseAd: BaseAd, adError: VungleError) {
        onAdFailedToLoad(baseAd, adError)
    }

    override fun onAdLoaded(baseAd: BaseAd) {
        // Ignores callbacks from an earlier NativeAd that a later requestAd has replaced in
        // nativeAd.
        if (nativeAd != baseAd) return
        creativeIdentifier = baseAd.creativeId
        MainThreadRunner.runDelayed(10) { createAdContent(this) }
    }

    override fun onAdStart(baseAd: BaseAd) {

    }

    override fun onAdImpression(baseAd: BaseAd) {
        onAdRevenuePaid()
    }

    override fun onAdClicked(baseAd: BaseAd) {
        onAdClicked()
    }

    override fun onAdEnd(baseAd: BaseAd) {
    }

    override fun onAdLeftApplication(baseAd: BaseAd) {
    }

    //**********************************
    //*       MainThreadRunnable
    //**********************************

    override fun onDestroyMainThread(target: Any) {
        super.onDestroyMainThread(target)
        if (target is VungleNativeAdContent) target.destroy()
    }
}
