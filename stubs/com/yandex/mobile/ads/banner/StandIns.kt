// Stand-in for the Yandex Mobile Ads SDK: only the members the adapters call.
package com.yandex.mobile.ads.banner

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import com.yandex.mobile.ads.common.AdRequest
import com.yandex.mobile.ads.common.AdRequestError
import com.yandex.mobile.ads.common.ImpressionData
import com.yandex.mobile.ads.common.deliver

interface BannerAdEventListener {
    fun onAdLoaded()
    fun onAdFailedToLoad(error: AdRequestError)
    fun onAdClicked()
    fun onImpression(data: ImpressionData?)
    fun onLeftApplication()
    fun onReturnedToApplication()
}

class BannerAdSize private constructor(val width: Int, val height: Int) {
    companion object {
        fun inlineSize(context: Context, width: Int, maxHeight: Int) = BannerAdSize(width, maxHeight)
        fun fixedSize(context: Context, width: Int, height: Int) = BannerAdSize(width, height)
    }
}

/**
 * Fills with a placeholder view of the ad size (dp); the impression fires once the loaded banner is
 * attached to a window.
 */
class BannerAdView(context: Context) : FrameLayout(context) {
    var adUnitId = ""
    private var adSize: BannerAdSize? = null
    private var listener: BannerAdEventListener? = null
    private var loaded = false
    private var impressed = false

    fun setAdSize(size: BannerAdSize) {
        adSize = size
    }

    fun setBannerAdEventListener(listener: BannerAdEventListener?) {
        this.listener = listener
    }

    /**
     * Every non-empty ad unit fills with a local placeholder after one main-loop post and no
     * network request, unlike the SDK, which requests an ad from its server and can fail for lack
     * of fill.
     */
    fun loadAd(request: AdRequest) = deliver(adUnitId, {
        val density = resources.displayMetrics.density
        val size = adSize
        val placeholder = View(context)
        placeholder.contentDescription = request.adMarkup ?: adUnitId
        placeholder.setOnClickListener { listener?.onAdClicked() }
        removeAllViews()
        addView(placeholder, LayoutParams(
            size?.let { (it.width * density).toInt() } ?: -1,
            size?.let { (it.height * density).toInt() } ?: -1
        ))
        loaded = true
        impressed = false
        listener?.onAdLoaded()
        if (isAttachedToWindow) impress()
    }) { listener?.onAdFailedToLoad(it) }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (loaded) impress()
    }

    private fun impress() {
        if (impressed) return
        impressed = true
        listener?.onImpression(null)
    }

    fun destroy() {
        listener = null
        loaded = false
        removeAllViews()
    }
}
