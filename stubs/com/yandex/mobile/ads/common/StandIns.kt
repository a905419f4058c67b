// Stand-in for the Yandex Mobile Ads SDK: only the members the adapters call.
package com.yandex.mobile.ads.common

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import java.util.Base64

enum class AdType { BANNER, INTERSTITIAL, REWARDED, APP_OPEN_AD, NATIVE, UNKNOWN }

class AdRequest(val adMarkup: String?)
class AdRequestError(val description: String)
class AdError(val description: String)
class ImpressionData

object MobileAds {
    /**
     * Fixed value here, unlike the SDK, which reports its own version.
     */
    const val libraryVersion = "1.0"

    fun initialize(onComplete: () -> Unit) {
        // Does no setup and only posts the callback, unlike the SDK's real initialization.
        Handler(Looper.getMainLooper()).post { onComplete() }
    }
}

/**
 * Runs a load on the main thread: an empty ad unit fails, any other fills.
 */
internal fun deliver(adUnitId: String, fill: () -> Unit, fail: (AdRequestError) -> Unit) {
    Handler(Looper.getMainLooper()).post {
        if (adUnitId.isEmpty()) fail(AdRequestError("Ad unit id is empty")) else fill()
    }
}

interface FullscreenAdEventListener {
    fun onAdShown()
    fun onAdFailedToShow(error: AdError)
    fun onAdDismissed()
    fun onAdClicked()
    fun onAdImpression(data: ImpressionData?)
}

abstract class FullscreenAd internal constructor(private val markup: String?) {
    internal var listener: FullscreenAdEventListener? = null
    private var shown = false

    /**
     * Covers the Activity's content with a placeholder: shown and impression fire at once, a tap on
     * it is a click, and the ad closes on the next turn of the main loop. An ad shows once.
     */
    fun show(activity: Activity) {
        val listener = listener
        val content = activity.findViewById<ViewGroup>(android.R.id.content)
        if (shown || content == null || activity.isFinishing) {
            listener?.onAdFailedToShow(AdError(if (shown) "Ad already shown" else "Activity is not showing"))
            return
        }
        shown = true
        val view = View(activity)
        view.contentDescription = markup
        view.setOnClickListener { listener?.onAdClicked() }
        content.addView(view, ViewGroup.LayoutParams(-1, -1))
        listener?.onAdShown()
        listener?.onAdImpression(null)
        onShown(listener)
        Handler(Looper.getMainLooper()).post {
            content.removeView(view)
            listener?.onAdDismissed()
        }
    }

    internal open fun onShown(listener: FullscreenAdEventListener?) {}
}

interface BidderTokenLoadListener {
    fun onBidderTokenFailedToLoad(failureReason: String)
    fun onBidderTokenLoaded(bidderToken: String)
}

class BidderTokenRequestConfiguration private constructor(
    val adType: AdType,
    val parameters: Map<String, String>,
    val bannerAdSize: com.yandex.mobile.ads.banner.BannerAdSize?
) {
    class Builder(private val adType: AdType) {
        private var parameters = emptyMap<String, String>()
        private var bannerAdSize: com.yandex.mobile.ads.banner.BannerAdSize? = null
        fun setParameters(parameters: Map<String, String>) = apply { this.parameters = parameters }
        fun setBannerAdSize(size: com.yandex.mobile.ads.banner.BannerAdSize) = apply { bannerAdSize = size }
        fun build() = BidderTokenRequestConfiguration(adType, parameters, bannerAdSize)
    }
}

object BidderTokenLoader {
    /**
     * The token encodes the app, ad type, banner size and parameters of the request; formats other
     * than banner, interstitial and rewarded fail. The listener is called on the main thread.
     */
    fun loadBidderToken(context: Context, config: BidderTokenRequestConfiguration, listener: BidderTokenLoadListener) {
        val type = config.adType
        val size = config.bannerAdSize?.let { "${it.width}x${it.height}" } ?: ""
        // The token here is just Base64 of these request fields, not one issued by the SDK.
        val token = "${context.packageName}|$type|$size|${config.parameters}"
        Handler(Looper.getMainLooper()).post {
            if (type != AdType.BANNER && type != AdType.INTERSTITIAL && type != AdType.REWARDED) {
                listener.onBidderTokenFailedToLoad("Bidding is not supported for $type")
            } else {
                listener.onBidderTokenLoaded(Base64.getEncoder().encodeToString(token.toByteArray()))
            }
        }
    }
}
