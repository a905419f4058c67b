/*
 * Keeps a queue of banner views waiting for an ad of one size and mediation manager, and hands
 * loaded ads to them. Views are held weakly, and enqueue, pruneQueue and onUpdateAd each compact
 * the queue in place to drop collected views and views from another manager. loadFromQueue serves
 * the newest view, falls back to a last page ad when no agent is found, and puts the view back
 * when loading cannot proceed. cloneWith moves the live queue into a new loader that shares the
 * manager.
 */
package com.velvovik.internal.mediation

import android.util.Log
import app.ads.AdError
import app.ads.AdSize
import app.ads.AdType
import com.velvovik.internal.MediationData
import com.velvovik.internal.bidding.BiddingLog
import com.velvovik.internal.consent.ConsentLog
import com.velvovik.internal.content.AdContent
import com.velvovik.internal.impl.BannerView
import com.velvovik.internal.lastpagead.LastPageAdAgent
import com.velvovik.internal.lastpagead.LastPageAdFactory
import com.velvovik.internal.services.CoreServices
import java.lang.ref.WeakReference

internal class BannerLoader(
    type: AdType,
    data: MediationData,
    floors: FloatArray,
    adSize: AdSize?
) : MediationController(type, data, floors, adSize) {

    /**
     * Weak references to waiting views. The last entry is served first, and a view that is
     * re-queued goes to the end, so it is retried first.
     */
    private val loadQueue = ArrayList<WeakReference<BannerView>>()

    override fun getTypeName(): String {
        return "Banner" + size
    }

    override fun copyWith(data: MediationData, floors: FloatArray): MediationController {
        return cloneWith(data, floors)
    }

    /**
     * Reports the failure to every live view with this manager and size, then keeps only those
     * with autoload enabled, in their order. For example, [A autoload, B collected, C no autoload,
     * D autoload] becomes [A, D].
     */
    override fun onUpdateAd(code: Int, retryDelay: Int) {
        super.onUpdateAd(code, retryDelay)

        val error = AdError(code)
        var writeIndex = 0
        for (index in 0..<loadQueue.size) {
            val ref = loadQueue[index]
            val view = ref.get()
            if (view != null && view.manager == manager && view.size == size) {
                view.onLoadFailed(error)
                if (view.isAutoloadEnabled) {
                    if (writeIndex != index) {
                        loadQueue[writeIndex] = ref
                    }
                    writeIndex++
                }
            }
        }
        // Removal runs from the end, so no remaining element has to shift.
        if (writeIndex < loadQueue.size) {
            for (index in loadQueue.lastIndex downTo writeIndex) {
                loadQueue.removeAt(index)
            }
        }
    }

    override fun loadFromQueue() {
        super.loadFromQueue()

        do {
            if (loadQueue.isEmpty()) {
                if (!CoreServices.debugLogs) return
                BiddingLog.log(getTypeName(), ": Ad Loaded but the Ad Container is not found", Log.DEBUG, "CAS.AI")
                return
            }
            val ref = loadQueue.removeAt(loadQueue.lastIndex)
            val view = ref.get()
            // A view with the wrong size or manager is logged and dropped, and a collected view is
            // dropped silently; either way the loop tries the next entry.
            if (view != null && (view.size != size || view.manager != manager)) {
                ConsentLog.log(getTypeName(), ": ", buildString {
                    append("Invalid view removed from queue with size ")
                    append(view.size).append(" and manager ")
                    append(view.manager?.describe())
                }, Log.WARN, "CAS.AI")
                continue
            }
            if (view == null) continue

            // With no agent, a last page ad is built only when the manager has assets and a
            // context is found, first on the view and then in the stored loader context. Otherwise
            // the view is re-queued and loading stops.
            val agent = findAgent() ?: run {
                val assets = manager?.assets
                if (assets == null) {
                    BiddingLog.log(getTypeName(), ": Ad Loaded but the agent not found", Log.WARN, "CAS.AI")
                    enqueue(view, null)
                    return
                }
                // Fall back to the last page ad
                val context = view.context ?: LoaderContext.context?.get() ?: run {
                    enqueue(view, null)
                    return
                }
                LastPageAdAgent(context, assets, unitData, LastPageAdFactory.create())
            }

            try {
                view.loadAd(agent, this)
            } catch (e: Throwable) {
                handleError(agent, e)
                // Re-queueing after handleError lets a later loadFromQueue retry this view.
                enqueue(view, null)
                return
            }
            // Only when other views still wait is the load state reset, unless it is 4, and the
            // queue pruned.
            if (loadQueue.isNotEmpty()) {
                if (loadState != 4) {
                    loadState = 0
                }
                pruneQueue()
            }
            return

        } while (true)
    }

    /**
     * Keeps live views with the current manager, in order, and defers to the base class only when
     * some remain.
     */
    override fun pruneQueue() {
        var writeIndex = 0
        for (index in 0..< loadQueue.size) {
            val ref = loadQueue[index]
            val banner = ref.get()
            if (banner != null && banner.manager == manager) {
                if (writeIndex != index) {
                    loadQueue[writeIndex] = ref
                }
                writeIndex++
            }
        }
        if (writeIndex < loadQueue.size) {
            for (index in loadQueue.lastIndex downTo writeIndex) {
                loadQueue.removeAt(index)
            }
        }

        if (loadQueue.isNotEmpty()) super.pruneQueue()
    }

    override fun refreshQueue() = pruneQueue()

    fun enqueue(container: BannerView, content: AdContent?) {
        // Clean zombies
        var writeIndex = 0
        for (index in 0..<loadQueue.size) {
            val ref = loadQueue[index]
            val queuedBanner = ref.get()
            if (queuedBanner != null &&
                queuedBanner.manager == manager &&
                queuedBanner != container
            ) {
                if (writeIndex != index) {
                    loadQueue[writeIndex] = ref
                }
                writeIndex++
            }
        }
        if (writeIndex < loadQueue.size) {
            for (index in loadQueue.lastIndex downTo writeIndex) {
                loadQueue.removeAt(index)
            }
        }

        // These checks come after the cleanup, so a rejected container is also gone from the
        // queue.
        if (container.size != size) {
            BiddingLog.log(getTypeName(), ": Try load not match ad size", Log.WARN, "CAS.AI")
            return
        }
        val manager = manager
        if (manager == null || container.manager != manager) {
            BiddingLog.log(getTypeName(), ": Try load not match mediation manager", Log.WARN, "CAS.AI")
            return
        }

        content?.markUsed()

        // The view is queued before the Banner support check, so it stays queued even after being
        // told it failed with code 1002.
        loadQueue.add(WeakReference(container))
        if (!manager.supports(AdType.Banner)) {
            container.onLoadFailed(AdError(1002))
            return
        }
        container.context?.let { LoaderContext.context = WeakReference(it) }
        if (loadState != 4) {
            loadState = 0
        }
        pruneQueue()
    }

    fun cloneWith(data: MediationData, floors: FloatArray): BannerLoader {
        val clone = BannerLoader(type, data, floors, size)
        clone.manager = manager

        // Drains this queue oldest first into the clone and skips collected views. The clone's
        // enqueue applies its own size and manager checks.
        while (true) {
            val ref = loadQueue.removeFirstOrNull() ?: break
            val view = ref.get()
            if (view != null) {
                clone.enqueue(view, null)
            }
        }

        syncState()
        return clone
    }
}
