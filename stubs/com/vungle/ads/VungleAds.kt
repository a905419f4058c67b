// Stand-in for the Vungle ads SDK: only the members the adapters call.
package com.vungle.ads

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.vungle.ads.internal.ui.view.MediaView

private fun post(task: () -> Unit) {
    Handler(Looper.getMainLooper()).post(task)
}

object VungleAds {
    /**
     * This stub gives a fixed version; Vungle reports its real SDK version.
     */
    fun getSdkVersion() = "1.0.0"

    /** The callback gets null on success, on the main thread; an empty app id fails. */
    fun init(context: Context, appId: String, callback: (VungleError?) -> Unit) {
        post { callback(if (appId.isEmpty()) VungleError(6, "Invalid app id") else null) }
    }
}

class VungleError(val code: Int, val errorMessage: String) : Exception(errorMessage)

interface BaseAdListener {
    fun onAdLoaded(baseAd: BaseAd)
    fun onAdStart(baseAd: BaseAd)
    fun onAdImpression(baseAd: BaseAd)
    fun onAdClicked(baseAd: BaseAd)
    fun onAdEnd(baseAd: BaseAd)
    fun onAdLeftApplication(baseAd: BaseAd)
    fun onAdFailedToLoad(baseAd: BaseAd, adError: VungleError)
    fun onAdFailedToPlay(baseAd: BaseAd, adError: VungleError)
}

interface NativeAdListener : BaseAdListener

interface RewardedAdListener : BaseAdListener {
    fun onAdRewarded(baseAd: BaseAd)
}

open class BaseAd(context: Context, val placementId: String) {
    var adListener: BaseAdListener? = null
    var creativeId: String? = null
        private set
    /** The server's answer for this ad; null until a load fills. */
    protected var response: Map<String, Any?>? = null
    private var played = false

    /** A non-empty placement fills with what [served] holds for it; the listener hears on the main thread. */
    fun load(adMarkup: String?) {
        // adMarkup is ignored and no network request is made, unlike Vungle, which fetches the ad.
        post {
            if (placementId.isEmpty()) {
                adListener?.onAdFailedToLoad(this, VungleError(2, "Invalid placement id"))
            } else {
                val answer = served[placementId].orEmpty()
                response = answer
                creativeId = answer["creativeId"] as String?
                adListener?.onAdLoaded(this)
            }
        }
    }

    fun canPlayAd() = response != null && !played

    /** Plays once: start, impression, reward (for a rewarded listener) and end. */
    fun play(context: Context?) {
        // context is ignored and nothing is shown on screen, unlike Vungle.
        post {
            val listener = adListener ?: return@post
            if (!canPlayAd()) return@post listener.onAdFailedToPlay(this, VungleError(307, "Ad not playable"))
            played = true
            listener.onAdStart(this)
            listener.onAdImpression(this)
            (listener as? RewardedAdListener)?.onAdRewarded(this)
            listener.onAdEnd(this)
        }
    }

    companion object {
        /** What the ad server returns per placement id ("creativeId" and the native assets); callers fill it. */
        @JvmField
        val served = HashMap<String, Map<String, Any?>>()
    }
}

class RewardedAd(context: Context, placementId: String) : BaseAd(context, placementId) {
    var user: String? = null
        private set

    fun setUserId(userId: String) {
        user = userId
    }
}

/** Native assets come from the keys "title", "body", "cta", "sponsor", "rating" (Double) and "icon" (a Uri string). */
class NativeAd(context: Context, placementId: String) : BaseAd(context, placementId) {
    var adOptionsPosition = 0
    private var registered: List<View>? = null
    private var impressed = false

    val adTitle get() = text("title")
    val adBodyText get() = text("body")
    val adCallToActionText get() = text("cta")
    val adSponsoredText get() = text("sponsor")
    val adStarRating get() = response?.get("rating") as Double?
    val appIcon get() = response?.get("icon") as String?

    private fun text(key: String) = response?.get(key) as String? ?: ""

    /** Clicks on the clickable views and the media view are reported; the impression fires once the root is shown. */
    fun registerViewForInteraction(root: FrameLayout, mediaView: MediaView, iconView: ImageView?, clickableViews: List<View>?) {
        val views = (clickableViews.orEmpty() + mediaView).distinct()
        views.forEach { it.setOnClickListener { adListener?.onAdClicked(this) } }
        registered = views
        root.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                if (registered == null || impressed) return
                impressed = true
                adListener?.onAdImpression(this@NativeAd)
            }

            override fun onViewDetachedFromWindow(v: View) {}
        })
    }

    fun unregisterView() {
        registered?.forEach { it.setOnClickListener(null) }
        registered = null
    }
}
