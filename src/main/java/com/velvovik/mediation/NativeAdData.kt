/*
 * Holds the text, images and media settings of a native ad; only this module may write them,
 * through internal setters. createAdView builds a NativeAdView on the agent's application context
 * and binds this content into it, then reports the load result to the agent. If building fails, it
 * also releases the content. Image views prefer a drawable already held over a URI that still has
 * to be loaded.
 */
package com.velvovik.mediation

import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import app.ads.AdSize
import com.velvovik.internal.ImageLoader
import com.velvovik.internal.NativeAdBinder
import com.velvovik.sdk.nativead.NativeAd
import com.velvovik.sdk.nativead.NativeAdView
import java.lang.ref.WeakReference

@Suppress("HardCodedStringLiteral", "MissingPermission")
abstract class NativeAdData internal constructor() : NativeAd() {

    override var adLabel = "Ad"
        internal set

    override var store: String? = null
        internal set

    override var advertiser: String? = null
        internal set

    override var description: String? = null
        internal set

    override var title: String? = null
        internal set

    override var icon: Drawable? = null
        internal set

    override var iconUri: Uri? = null
        internal set

    override var callToAction: String? = null
        internal set

    override var downloadsText: String? = null
        internal set

    override var starRating: Double? = null
        internal set

    override var price: String? = null
        internal set

    open var hasVideo: Boolean = false
        internal set

    open var autoplay = true
        internal set

    open var aspectRatio = 16f / 9f
        internal set

    var iconSize: Int = 120
        internal set

    open var mainImage: Drawable? = null
        internal set

    open var mainImageUri: Uri? = null
        internal set

    // Shortens the count to thousands (K) or millions (M); below 1000 clears the text
    fun setDownloadsCount(downloads: Int) {
        // Integer division truncates: 999 clears the text, 25400 gives "25K" and 3200000 gives
        // "3M".
        downloadsText = if (downloads < 1000) {
            null
        } else if (downloads < 1000000) {
            "${downloads / 1000}K"
        } else {
            "${downloads / 1000000}M"
        }
    }

    /**
     * A drawable takes priority; a URI is loaded into the view by ImageLoader; with neither, no
     * view is made.
     */
    open fun createImageView(context: Context): View? {
        mainImage?.let {
            return ImageView(context).also { img -> img.setImageDrawable(it) }
        }
        mainImageUri?.let {
            return ImageView(context).also { img -> ImageLoader.load(it, img) }
        }
        return null;
    }

    open fun prepareView(view: NativeAdView) {}

    override fun release() {}

    internal fun createAdView(agent: BaseAdAgent, adSize: AdSize): View? {
        return try {
            val context = agent.context.applicationContext
            val view = NativeAdView(context)
            NativeAdBinder.bind(view, this, adSize)
            // The view keeps this ad only through a weak reference.
            view.setPendingAd(WeakReference(this))
            // Success is reported only after binding finishes without throwing.
            agent.onAdLoaded()
            view
        } catch (e: Throwable) {
            // Any throwable while building becomes a load failure with code 0; the content is then
            // released, a release error is only logged as a warning, and null is returned.
            agent.onAdFailedToLoad(e.message, 0)
            try {
                release()
            } catch (e: Throwable) {
                agent.warning("Destroy Native content failed: $e")
            }
            null
        }
    }

    fun registerView(container: ViewGroup, toView: NativeAdView) {
        toView.attachTo(container)
    }

    abstract fun createView(context: Context): View?
}
