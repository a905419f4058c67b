package app.ads

import sdk.BannerAdView2

/**
 * Load results of a banner view.
 */
interface AdViewListener {
    fun didLoadAd(view: BannerAdView2)
    /**
     * The error holds only a code; its message is derived from that code on each read.
     */
    fun didFailToReceiveAd(view: BannerAdView2, error: AdError)
}
