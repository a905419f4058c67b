/*
 * Adapts a loaded Vungle NativeAd to the mediation NativeAdData. The constructor copies the ad's
 * text, rating and icon into the shared fields, prepareView binds the ad to a NativeAdView, and
 * destroy unregisters it. After destroy the ad reference is null, so any later prepareView throws
 * UnsupportedOperationException.
 */
package com.velvovik.adapters.vungle

import android.content.Context
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.velvovik.mediation.NativeAdData
import com.velvovik.sdk.nativead.NativeAdView
import com.vungle.ads.NativeAd
import com.vungle.ads.internal.ui.view.MediaView
import kotlin.math.roundToInt

internal class VungleNativeAdContent(
    nativeAd: NativeAd
) : NativeAdData() {

    private var nativeAd: NativeAd? = nativeAd

    init {
        // Empty SDK strings become null, so an absent asset reads as missing rather than blank.
        title = nativeAd.adTitle.ifEmpty { null }
        advertiser = nativeAd.adBodyText.ifEmpty { null }
        description = nativeAd.adCallToActionText.ifEmpty { null }
        starRating = nativeAd.adStarRating
        store = nativeAd.adSponsoredText.ifEmpty { null }
        iconUri = nativeAd.appIcon?.takeIf { it.isNotEmpty() }?.let { Uri.parse(it) }
        iconSize = 0
    }

    override fun prepareView(view: NativeAdView) {
        val nativeAd = nativeAd ?: throw UnsupportedOperationException()
        if (!nativeAd.canPlayAd()) throw IllegalStateException()

        // Reuses a MediaView that already sits as the first child of the media container;
        // otherwise a new one is created and registered, but it is not added to the layout here.
        val mediaView = view.mediaView?.getChildAt(0) as? MediaView
            ?: createImageView(view.context)
        val clickableViews = view.clickableViews
        clickableViews.add(mediaView)
        val adChoices = view.adChoicesView?.getChildAt(0) as? FrameLayout
        nativeAd.registerViewForInteraction(
            adChoices ?: view, mediaView, view.iconView, clickableViews
        )
    }

    override fun createImageView(context: Context): MediaView {
        return MediaView(context)
    }

    override fun destroy() {
        nativeAd?.unregisterView()
        nativeAd = null
    }

    override fun createView(context: Context): View {
        return FrameLayout(context).apply {
            // Builds a 20 dp square; for example, a density of 2.5 gives 50 px per side.
            val px = context.resources.displayMetrics.density * 20f
            val size = px.roundToInt()
            layoutParams = ViewGroup.LayoutParams(size, size)
        }
    }
}
