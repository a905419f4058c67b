package com.velvovik.internal.content

import android.view.ViewGroup
import app.ads.AdType
import com.velvovik.internal.impl.BannerView
import com.velvovik.internal.mediation.MediationController
import com.velvovik.mediation.BannerAgent
import com.velvovik.sdk.base.BaseCancellableTask
import com.velvovik.sdk.base.MainThreadRunner
import java.lang.ref.WeakReference

/**
 * One loaded banner ad as a [BannerView] shows it. While shown, a timer loads the view's next ad
 * every refreshInterval seconds unless the agent pauses it.
 */
class AdContent(internal val agent: BannerAgent, controller: MediationController) {

    class Holder {
        /**
         * Held weakly, so the content never keeps its banner view alive.
         */
        var view: WeakReference<BannerView>? = null
    }

    val holder = Holder()

    val size = agent.size

    /**
     * 1: the next ad was asked for in its place, so it refreshes no more; 2: not yet taken by a view.
     */
    var flags = 2

    // The agent holds its content listener weakly.
    private val content = BaseContentWrapper(AdType.Banner, controller, null)

    private val refresh = object : BaseCancellableTask() {
        override fun invoke(): Any {
            // Returning false ends the refresh because the view is gone or refresh is off.
            val view = holder.view?.get() ?: return false
            if (view.refreshInterval <= 0) return false
            // While paused the load is skipped, but the timer is still scheduled again.
            if (!agent.refreshPaused.get()) view.loadNextAd()
            return schedule(view)
        }
    }

    init {
        agent.contentListener = content
    }

    fun show(view: BannerView) {
        val adView = agent.view ?: return
        // An ad view can have only one parent, so it leaves its old container before it is added
        // here.
        if (adView.parent !== view) {
            (adView.parent as? ViewGroup)?.removeView(adView)
            view.removeAllViews()
            view.addView(adView, adView.layoutParams ?: agent.createLayoutParams())
        }
        agent.resume()
        // Cancelled first, so repeated shows leave at most one pending refresh.
        refresh.cancel()
        // With flag 1 set the next ad was already asked for, so no timer is started.
        if ((flags and 1) == 0) schedule(view)
    }

    private fun schedule(view: BannerView): Boolean {
        val seconds = view.refreshInterval
        // For example, 30 seconds schedules the refresh after 30000 ms.
        if (seconds > 0) MainThreadRunner.schedule(seconds * 1000, refresh)
        return seconds > 0
    }

    fun hide(view: BannerView) {
        refresh.cancel()
        agent.pause()
    }

    fun markUsed() {
        // Sets flag 1 and leaves flag 2 as it is; show will not start the timer again.
        flags = flags or 1
        refresh.cancel()
    }

    /**
     * Releases the ad; an agent that destroys its view takes it out of the container as well.
     */
    fun cancel() {
        refresh.cancel()
        agent.disposeAd()
    }

    fun destroy(view: BannerView) {
        // Disposing drops the agent's view, so it is taken first.
        val adView = agent.view
        cancel()
        // Removed only if it still sits in this view.
        if (adView?.parent === view) view.removeView(adView)
    }
}
