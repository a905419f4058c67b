package com.velvovik.plugin.unreal

import android.app.Activity
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import app.ads.Ad
import app.ads.AdError
import app.ads.AdSize
import app.ads.AdViewListener
import app.ads.BannerOffset
import com.velvovik.internal.impl.BannerView
import sdk.BannerAdView2
import sdk.SdkContext
import kotlin.math.roundToInt

/**
 * A banner (type 3) or MREC (type 4) view in the Activity's content. UnrealCallbackTask runs its
 * actions on the UI thread; the view's events go to Unreal with UnrealFullscreenAd's event codes.
 */
internal class UnrealBannerAd(private val activity: Activity, private val type: Int) : AdViewListener {

    var view: BannerAdView2? = null
        private set

    /** The last banner loaded into the view, null until the first one. */
    @JvmField
    var lastImpression: Ad? = null

    /**
     * Throws IllegalStateException for any action before create or after destroy.
     */
    private val created get() = checkNotNull(view) { "Banner $type is not created" }

    /** 101: creates the hidden view at the bottom centre for the default manager; it loads itself. */
    fun create() {
        // A second create keeps the existing view.
        if (view != null) return
        val view = BannerAdView2(activity, SdkContext.manager)
        this.view = view
        view.adListener = this
        // Hidden until show, so it can load without being seen.
        view.visibility = View.GONE
        activity.addContentView(
            view, FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
            )
        )
        // Type 4 gives an MREC; any other type gives a standard banner.
        view.size = if (type == 4) AdSize.MEDIUM_RECTANGLE else AdSize.BANNER
    }

    /** 102: shows the view. */
    fun show() {
        created.visibility = View.VISIBLE
    }

    /** 103: hides the view. */
    fun hide() {
        created.visibility = View.GONE
    }

    /** 104: anchors the view by Gravity flags, moved from the anchored edges by [offset] (dp). */
    fun setPosition(gravity: Int, offset: BannerOffset?) {
        val view = created
        val density = activity.resources.displayMetrics.density
        // Example: a 10 dp offset at density 2.5 gives 25 px. A null offset keeps 0.
        val x = ((offset?.x ?: 0) * density).roundToInt()
        val y = ((offset?.y ?: 0) * density).roundToInt()
        // The cast holds because create adds the view with FrameLayout params.
        val params = view.layoutParams as FrameLayout.LayoutParams
        params.gravity = gravity
        // The same margin goes on opposite edges; only the anchored edges' margins move the view.
        params.setMargins(x, y, x, y)
        view.layoutParams = params
    }

    /** 105: loads the next ad. */
    fun load() {
        created.loadNextAd()
    }

    /** 106: drops the current ad as expired and loads a new one. */
    fun refresh() {
        created.destroyCurrentAd(1001, true)
    }

    /** 107: destroys the view and removes it from the Activity. */
    fun destroy() {
        // Destroying twice does nothing.
        val view = view ?: return
        view.destroy()
        (view.parent as? ViewGroup)?.removeView(view)
        // Cleared so a later create can build a new view.
        this.view = null
    }

    override fun didLoadAd(view: BannerAdView2) {
        // Null when the view holds no current ad.
        lastImpression = BannerView.currentAdOf(view)?.agent
        CASUEvent.callback(type, UnrealFullscreenAd.LOADED, 0)
    }

    override fun didFailToReceiveAd(view: BannerAdView2, error: AdError) {
        // The error code goes to Unreal as the event's value.
        CASUEvent.callback(type, UnrealFullscreenAd.FAILED, error.code)
    }
}
