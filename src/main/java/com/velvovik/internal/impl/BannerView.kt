/*
 * A ViewGroup that hosts one banner ad, measuring and positioning only its first child by gravity
 * and padding. Loading starts in loadNextAd, which queues a LoadNextAdTask with the view's
 * BannerManager. A delivered agent comes back through loadAd, which wraps it in AdContent and
 * posts a BannerUpdateTask ending in onBannerAdLoaded; failures arrive through onLoadFailed.
 * currentAd, loadRequested and the loading flag together decide whether a new request is made.
 * updateLoadState shows or hides the current ad after visibility changes and after each loaded ad,
 * while size and manager changes can trigger loads.
 */
package com.velvovik.internal.impl

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.ads.AdError
import app.ads.AdSize
import app.ads.AdType
import app.ads.AdViewListener
import app.ads.MediationManager
import com.velvovik.internal.ErrorLog
import com.velvovik.internal.bidding.BiddingLog
import com.velvovik.internal.content.AdContent
import com.velvovik.internal.lastpagead.LastPageAdAgent
import com.velvovik.internal.mediation.MediationController
import com.velvovik.internal.services.CoreServices
import com.velvovik.mediation.BannerAgent
import com.velvovik.mediation.BaseAdAgent
import com.velvovik.sdk.android.StyleableIds
import com.velvovik.sdk.base.MainThreadRunner
import sdk.BannerAdView2
import sdk.SdkContext
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.max

abstract class BannerView : ViewGroup {

    /**
     * Set when a load is queued and cleared on success, failure or destroy. requestLoad uses it to
     * drop duplicate requests.
     */
    internal var loadRequested = false
        private set
    private var currentAd: AdContent? = null
    open var adListener: AdViewListener? = null

    /**
     * Window visibility is tracked separately and combined with isShown in updateLoadState.
     */
    private var windowVisible = true
    /**
     * True from loadAd until onBannerAdLoaded, so isAdActive also counts an ad that is still being
     * delivered.
     */
    private val loading = AtomicBoolean(false)

    /**
     * Enables automatic ad loading. Enabled unless the loading mode is manual.
     */
    open var isAutoloadEnabled: Boolean = SdkContext.settings.loadMode != 5
        set(value) {
            // The default was read once from the global load mode when the view was created, so
            // the view does not follow later changes to that mode.
            field = value
        }

    /**
     * The automatic ad refresh interval in seconds.
     * Values below 5 are stored as 0. While unset, the global banner refresh interval is used.
     */
    @Volatile
    open var refreshInterval: Int = -1
        get() {
            return if (field < 0) SdkContext.settings.bannerRefreshInterval else field
        }
        set(value) {
            // Negative values also become 0, so once assigned the property never falls back to the
            // global interval again; for example, 3 becomes 0 and 60 stays 60.
            field = if (value < 5) 0 else value
        }

    /**
     * Gravity for aligning the ad view inside this container.
     * Supports top, center and bottom vertical and left, center and right horizontal alignment.
     */
    var gravity: Int = Gravity.CENTER
        set(value) {
            field = value
            // Gravity is applied only in onLayout, so a new layout pass is needed to reposition
            // the child.
            requestLayout()
        }

    private var adSize: AdSize? = null

    /**
     * Current size of ad.
     */
    open var size: AdSize
        get() = adSize ?: AdSize.BANNER
        set(value) {
            // Compares against the getter, which defaults to BANNER. Assigning BANNER to a view
            // with no size yet therefore counts as unchanged and can only trigger a load.
            val sizeChanged = size != value
            adSize = value
            if (sizeChanged) {
                // The old ad no longer matches the size, so it is destroyed; when autoload is on,
                // a replacement is loaded.
                destroyCurrentAd(1001, isAutoloadEnabled)
            } else if (!isAdActive() && isAutoloadEnabled) {
                if (CoreServices.debugLogs) {
                    BiddingLog.log("BannerView$size", ": Try load ad after Size changed", Log.VERBOSE, "CAS.AI")
                }
                requestLoad()
            }
        }

    /**
     * Mediation Manager for the banner ad, or the default manager when none was assigned.
     * Maybe `null`.
     */
    open var manager: MediationManager?
        get() {
            // Falls back lazily to SdkContext.manager, but only when that is a BannerManager, and
            // caches the result in sourceManager.
            if (sourceManager == null) {
                sourceManager = SdkContext.manager as? BannerManager
            }
            return sourceManager
        }
        set(value) {
            if (sourceManager == value) return
            // Swapping managers is refused while an ad is shown or being delivered. The Error is
            // only logged, not thrown.
            if (sourceManager != null && isAdActive()) {
                val error = Error("Changing the Mediation Manager after the ad has been loaded is not allowed")
                Log.e("CAS.AI", "BannerView: " + error.javaClass.name, error)
                return
            }
            // A manager that is not a BannerManager is stored as null, so the getter later falls
            // back to SdkContext.manager.
            val bannerManager = if (value is BannerManager) value else null
            sourceManager = bannerManager
            if (bannerManager != null && !isAdActive() && isAutoloadEnabled) {
                if (CoreServices.debugLogs) {
                    BiddingLog.log(
                        "BannerView$size", ": Try load ad after Mediation manager changed", Log.VERBOSE, "CAS.AI"
                    )
                }
                requestLoad()
            }
        }
    private var sourceManager: BannerManager? = null

    constructor(
        context: Context,
        mediationManager: MediationManager?
    ) : this(context, null, 0) {
        // Assigned after the attribute constructor has finished. A manager of another type leaves
        // the field null.
        this.sourceManager = if (mediationManager is BannerManager) mediationManager else null
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int)
            : super(context, attrs, defStyle) {

        if (attrs != null) {
            val attributes = context.obtainStyledAttributes(attrs, StyleableIds.styleableIds, defStyle, 0)
            val value = attributes.getInt(StyleableIds.styleableValue, 0)
            attributes.recycle()

            // An attribute value of 0 or an unknown value leaves adSize null, so size reports
            // BANNER.
            if (value != 0) {
                adSize = when (value) {
                    1 -> AdSize.getSmartBanner(context)
                    2 -> AdSize.BANNER
                    3 -> if (isInEditMode) AdSize.BANNER else AdSize.getAdaptiveBannerInScreen(context)
                    4 -> AdSize.LEADERBOARD
                    5 -> AdSize.MEDIUM_RECTANGLE
                    else -> null
                }
            }
        }
        // In the layout editor, a placeholder TextView is added as child 0. It is sized to the
        // screen width for full-width sizes and to the ad's own pixel width otherwise.
        if (isInEditMode) {
            val preview = TextView(context)
            preview.setBackgroundColor(Color.rgb(0, 196, 147))
            preview.setTextColor(Color.BLACK)
            preview.text = "CAS Banner View"
            preview.gravity = Gravity.CENTER

            val size = adSize ?: AdSize.BANNER
            addView(
                preview,
                if (size.isFullWidth()) context.resources.displayMetrics.widthPixels
                else size.widthPixels(context),
                size.heightPixels(context)
            )
        }
    }

    open fun destroy() {
        if (CoreServices.debugLogs) BiddingLog.log("BannerView$size", ": Destroy View", Log.VERBOSE, "CAS.AI")
        visibility = GONE
        // Clearing loadRequested lets a later requestLoad start a fresh load.
        loadRequested = false
        currentAd?.destroy(this)
        currentAd = null
    }

    final override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        // Both visibility callbacks feed updateLoadState, which shows the ad only when the window
        // is visible and isShown is true.
        windowVisible = visibility == VISIBLE
        updateLoadState()
    }

    final override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        updateLoadState()
    }

    open fun isAdActive(): Boolean = currentAd != null || loading.get()

    fun destroyCurrentAd(errorCode: Int, loadNext: Boolean) {
        val ad = currentAd
        if (ad != null) {
            // currentAd is cleared immediately so isAdActive and later loads see no ad. Destroying
            // the ad and reporting the error or reloading happen in the task posted to the UI
            // thread.
            currentAd = null
            MainThreadRunner.runOnUiThread(
                BannerUpdateTask(
                    this,
                    ad = ad,
                    error = AdError(errorCode),
                    loadNext = loadNext
                )
            )
        } else if (loadNext) {
            if (CoreServices.debugLogs) {
                BiddingLog.log("BannerView$size", ": Try load ad after current ad destroyed", Log.VERBOSE, "CAS.AI")
            }
            requestLoad()
        }
    }

    private fun requestLoad() {
        if (loadRequested) {
            if (CoreServices.debugLogs) BiddingLog.log("BannerView$size", ": Already loading", Log.VERBOSE, "CAS.AI")
            return
        }
        loadNextAd()
    }

    private fun updateLoadState() {
        val ad = currentAd
        if (windowVisible && isShown) {
            val manager = manager
            // When the manager has banners disabled, the current ad is not shown; with autoload
            // on, loadNextAd is called directly.
            if (manager != null && !manager.isEnabled(AdType.Banner)) {
                if (isAutoloadEnabled) loadNextAd()
                return
            }
            // The ad is shown each time the view becomes visible again and hidden whenever window
            // or view visibility is lost.
            if (ad != null) ad.show(this)
            else if (isAutoloadEnabled) {
                if (CoreServices.debugLogs) {
                    BiddingLog.log(
                        "BannerView$size", ": Try load ad after container view presented but Ad not ready",
                        Log.VERBOSE, "CAS.AI"
                    )
                }
                requestLoad()
            }
        } else ad?.hide(this)
    }

    fun onLoadFailed(error: AdError) {
        loadRequested = false
        // If an ad is already in place, a failed refresh is silent and that ad stays. The listener
        // hears about the failure only when there is nothing to show.
        if (currentAd == null) {
            MainThreadRunner.runOnUiThread(
                BannerUpdateTask(
                    this,
                    error = error
                )
            )
        }
    }

    fun loadNextAd(): Int {
        // Returns 1002 when no BannerManager is available and -1 once the load is queued. The
        // current ad is passed to the task together with the manager.
        val manager = manager as? BannerManager ?: return 1002
        loadRequested = true
        if (CoreServices.debugLogs) BiddingLog.log("BannerView$size", ": Load next ad", Log.VERBOSE, "CAS.AI")
        MainThreadRunner.execute(LoadNextAdTask(manager, 11, this, currentAd))
        return -1
    }

    private fun onBannerAdLoaded(ad: AdContent) {
        loading.set(false)

        val oldAd = currentAd
        // A same-size replacement only cancels the old ad and detaches it from this view; a
        // different size destroys it through this view.
        if (oldAd != null && oldAd != ad) {
            if (oldAd.size == ad.size) {
                // Cancel the old ad and detach it from this view
                oldAd.cancel()
                oldAd.holder.view = null
            } else {
                oldAd.destroy(this)
            }
        }
        currentAd = ad
        loadRequested = false
        // Clears bit 2 of flags and keeps the rest; for example, flags 3 becomes 1.
        ad.flags = ad.flags and 2.inv()

        // Listener exceptions are logged so that updateLoadState still runs and the new ad gets
        // shown.
        try {
            adListener?.didLoadAd(this as BannerAdView2)
        } catch (e: Throwable) {
            ErrorLog.log(e, "BannerView On Banner ready: ", "CAS.AI", e)
        }

        updateLoadState()
    }

    @Throws(Exception::class)
    fun loadAd(agent: BaseAdAgent, controller: MediationController) {
        val bannerAgent = agent as? BannerAgent
            ?: throw Exception("Loaded Agent is not Banner")

        if (bannerAgent.view == null) {
            throw Exception("Ad View is Null")
        }
        // A second agent arriving while one is still being delivered is dropped only if it is a
        // LastPageAdAgent. Other agents proceed and replace the first in onBannerAdLoaded.
        if (loading.getAndSet(true) && agent is LastPageAdAgent) {
            return
        }
        val ad = AdContent(bannerAgent, controller)
        // The holder keeps only a weak reference to this view.
        ad.holder.view = WeakReference(this)
        MainThreadRunner.runOnUiThread(BannerUpdateTask(this, pendingAd = ad))
    }

    override fun setAlpha(alpha: Float) {
        // super.setAlpha is never called, so the view's alpha stays unchanged.
        Log.w("CAS.AI", "The Banner Ad View does not support changing alpha")
    }

    final override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The size is that of the first child, raised to the suggested minimums and then fitted to
        // the parent's specs by resolveSize. With no visible child, only the minimums count.
        var childWidth = 0
        var childHeight = 0
        val child = getChildAt(0)
        if (child != null && child.visibility != GONE) {
            measureChild(child, widthMeasureSpec, heightMeasureSpec)
            childWidth = child.measuredWidth
            childHeight = child.measuredHeight
        }
        childWidth = max(childWidth, suggestedMinimumWidth)
        childHeight = max(childHeight, suggestedMinimumHeight)
        setMeasuredDimension(
            resolveSize(childWidth, widthMeasureSpec),
            resolveSize(childHeight, heightMeasureSpec)
        )
    }

    final override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        val child = getChildAt(0)
        if (child == null || child.visibility == GONE) return
        val width = child.measuredWidth
        val height = child.measuredHeight

        val verticalGravity = gravity and Gravity.VERTICAL_GRAVITY_MASK
        val verticalMargin = when (verticalGravity) {
            // Vertical centring uses the full height before adding paddingTop; for example, height
            // 1000, child 100 and paddingTop 10 give a top of 460. BOTTOM subtracts paddingBottom,
            // and any other gravity uses paddingTop.
            Gravity.CENTER_VERTICAL -> max(0, bottom - top - height) / 2 + paddingTop
            Gravity.BOTTOM -> bottom - top - height - paddingBottom
            else -> paddingTop
        }
        var horizontalMargin = paddingLeft
        val horizontalGravity = gravity and Gravity.HORIZONTAL_GRAVITY_MASK
        when (horizontalGravity) {
            // Horizontal centring works inside the padding; for example, width 1080, padding 20
            // per side and child 320 give 20 + 720 / 2 = 380. RIGHT places the child against the
            // right edge without paddingRight, and other gravities start at paddingLeft.
            Gravity.CENTER_HORIZONTAL -> horizontalMargin +=
                max(
                    0,
                    right - left - horizontalMargin - paddingRight - width
                ) / 2
            Gravity.RIGHT -> horizontalMargin = right - left - width
        }
        child.layout(horizontalMargin, verticalMargin, horizontalMargin + width, verticalMargin + height)
    }

    companion object {
        /**
         * Static entry points that let BannerUpdateTask reach the private onBannerAdLoaded and
         * currentAd.
         */
        @JvmStatic
        fun onBannerAdLoaded(view: BannerView, ad: AdContent) = view.onBannerAdLoaded(ad)

        @JvmStatic
        fun currentAdOf(view: BannerView): AdContent? = view.currentAd
    }
}
