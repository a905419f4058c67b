/*
 * Runs on the main thread to finish a banner update. It first destroys a replaced ad, then either
 * retries or reports an error, or hands the pending or current ad to BannerView.
 */
package com.velvovik.internal.impl

import app.ads.AdError
import com.velvovik.internal.content.AdContent
import sdk.BannerAdView2

class BannerUpdateTask(
    @JvmField val view: BannerView,
    @JvmField val ad: AdContent? = null,
    @JvmField val error: AdError? = null,
    @JvmField val loadNext: Boolean = false,
    @JvmField val pendingAd: AdContent? = null
) : Runnable {

    override fun run() {
        ad?.destroy(view)

        if (error != null) {
            if (loadNext) {
                view.loadNextAd()
            } else {
                view.adListener?.didFailToReceiveAd(view as BannerAdView2, error)
            }
            return
        }
        // pendingAd takes precedence; without it, the view's current ad is delivered again.
        val next = pendingAd ?: BannerView.currentAdOf(view)
        if (next != null) {
            BannerView.onBannerAdLoaded(view, next)
        }
    }
}
