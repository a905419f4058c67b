package com.velvovik.sdk.nativead

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import java.lang.ref.WeakReference

/**
 * The container of a native ad. The binder fills it and sets the slots that the network registers.
 */
class NativeAdView(context: Context) : FrameLayout(context) {
    var mediaView: ViewGroup? = null
    var adChoicesView: ViewGroup? = null
    var iconView: ImageView? = null
    /**
     * The binder fills this list; nothing here clears it.
     */
    val clickableViews: MutableList<View> = ArrayList()
    /**
     * Weak, so the view never keeps an ad alive; nativeAd turns null once the ad is collected.
     */
    private var pendingAd: WeakReference<out NativeAd>? = null

    /**
     * The ad shown here, while it is alive: the view holds it only weakly.
     */
    val nativeAd: NativeAd?
        get() = pendingAd?.get()

    fun setPendingAd(ref: WeakReference<out NativeAd>) {
        pendingAd = ref
    }

    /**
     * Moves this view from its current parent, if any, into the container.
     */
    fun attachTo(container: ViewGroup) {
        (parent as? ViewGroup)?.removeView(this)
        // addView throws IllegalStateException for a child that still has a parent, so the view is
        // removed from its old parent first.
        container.addView(this)
    }
}
