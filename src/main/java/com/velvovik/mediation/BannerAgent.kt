/*
 * Turns a network ad into a banner: it counts as cached only once a subclass supplies a view, and
 * a request reports success straight away. When initManager runs, it takes the banner size from
 * the mediation manager. Each time the size is set, a numeric size id is updated, and the
 * layout-parameter builders read that id or the size. On destroy, a banner view is detached from
 * its parent.
 */
package com.velvovik.mediation

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import app.ads.AdSize
import com.velvovik.internal.mediation.MediationManager
import com.velvovik.internal.mediation.NetworkInfo
import java.util.concurrent.atomic.AtomicBoolean

abstract class BannerAgent @JvmOverloads constructor(placementId: String, adaptiveSize: Boolean = true)
    : BaseAdAgent(placementId) {

    init {
        showWithoutNetwork = true
    }

    var refreshable: Boolean
        get()  = true
        set(value) {}

    open fun create() {}

    open fun pause() {}
    open fun resume() {}

    /**
     * Runs the base setup first, then replaces the size only when the manager reports one;
     * otherwise the earlier size (BANNER by default) stays.
     */
    final override fun initManager(manager: MediationManager, cpm: Double, netInfo: NetworkInfo) {
        super.initManager(manager, cpm, netInfo)
        val size = manager.bannerSize()
        if (size != null) this.size = size
    }

    override fun showAd(activity: Activity) {}

    /**
     * The base status check alone is not enough: a banner with a null view is never cached.
     */
    override fun isAdCached(): Boolean = super.isAdCached() && view != null

    /**
     * Goes through onAdLoaded, so success is posted to the main thread rather than delivered
     * inside the request call.
     */
    override fun requestAd() = onAdLoaded()

    abstract val view: View?


    /**
     * - 0 - Banner
     * - 1 - Leaderboard
     * - 2 - Medium rectangle
     */
    var sizeId = -1

    /**
     * Compares the normalized size, so a normalized leaderboard gives sizeId 1; any size outside
     * the three standard ones gives -1.
     */
    var size: AdSize = AdSize.BANNER
        set(value) {
            field = value
            sizeId = when(value.normalized()) {
                AdSize.MEDIUM_RECTANGLE -> 2
                AdSize.LEADERBOARD -> 1
                AdSize.BANNER -> 0
                else -> -1
            }
        }

    /**
     * Known ids map back to the standard sizes, so sizeId 0 produces the standard banner
     * dimensions; -1 falls back to the stored size.
     */
    fun createLayoutParams(): ViewGroup.LayoutParams {
        val context = context
        val sizeId = sizeId
        val size = when {
            sizeId == 0 -> AdSize.BANNER
            sizeId == 1 -> AdSize.LEADERBOARD
            sizeId == 2 -> AdSize.MEDIUM_RECTANGLE
            else -> this.size
        }
        return ViewGroup.LayoutParams(size.width(context), size.height(context))
    }

    fun createWrapContentParams(): ViewGroup.LayoutParams {
        return createLayoutParams()
    }

    fun createAdaptiveLayout(): ViewGroup.LayoutParams {
        val context = context
        // Caps height: a size taller than 250 dp gets the medium-rectangle height, while width
        // always comes from the stored size.
        val height = if (this.size.dpHeight() > 250) {
            AdSize.MEDIUM_RECTANGLE.height(context)
        } else this.size.height(context)
        return ViewGroup.LayoutParams(this.size.width(context), height)
    }

    internal var refreshPaused = AtomicBoolean(false)

    fun setRefreshTimerPause(paused: Boolean) {
        refreshPaused.set(paused)
    }

    open fun impressionComplete() {}

    fun showFailed(error: String) {
        // Reports a show failure through the load-failure path with code 0 and retry delay -1, so
        // the failure is posted, not run inline.
        onAdFailedToLoad(error, 0, -1)
    }

    override fun onAdClosed() {}

    override fun onAdShown() {}

    /**
     * Runs from the base class's delayed main-thread destroy; targets that are not views are
     * ignored.
     */
    override fun onDestroyMainThread(target: Any) {
        (target as? View)?.let {
            val parent = it.parent
            if (parent is ViewGroup) {
                parent.removeView(it)
                log("View removed from parent on Destroy")
            }
        }
    }
}
