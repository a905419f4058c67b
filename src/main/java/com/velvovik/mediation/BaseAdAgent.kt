/*
 * Base for network ad agents: it holds the mediation manager, network info and price, and keeps
 * the content and load listeners only through weak references. A load goes initNetwork, then
 * onMediationInitialized, then beginRequest and the subclass's requestAd. The subclass answers
 * with onAdLoaded or onAdFailedToLoad, which are posted and then finished in onRequestSuccess or
 * onRequestFailed. Both of those remove the agent from the manager before they notify listeners.
 * Show, click, revenue and close callbacks go to the content listener. Logging is silent until
 * initManager has set a manager.
 */
package com.velvovik.mediation

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.util.Log
import app.ads.AdLoadListener
import com.velvovik.internal.WeakRefHolder
import com.velvovik.internal.content.ContentDispatcher
import com.velvovik.internal.content.ContentEvent
import com.velvovik.internal.content.ContentListener
import com.velvovik.internal.describeError
import com.velvovik.internal.impl.FailedAdapter
import com.velvovik.internal.mediation.LoadResultListener
import com.velvovik.internal.mediation.MediationManager
import com.velvovik.internal.mediation.NetworkInfo
import com.velvovik.internal.mediation.NetworkInfoImpl
import com.velvovik.internal.reportMissingListener
import com.velvovik.internal.services.CoreServices
import com.velvovik.sdk.base.MainThreadRunner
import com.velvovik.sdk.nativead.NativeAd
import java.lang.ref.WeakReference

abstract class BaseAdAgent(placementId: String) :
    MediationAd(placementId, NetworkInfoImpl(null, null, 15)),
    InitializationListener {

    var waitForPayments = false
        set(value) {
            field = value
        }
    var showWithoutNetwork = true
        set(value) {
            field = value
        }
    /**
     * Weak holders stop the agent from keeping listeners alive; the getters return null once a
     * listener is collected.
     */
    private val contentListenerRef = WeakRefHolder(null)
    private val loadListenerRef = WeakRefHolder(null)

    final override var cpm = -1.0
        set(value) {
            field = value
        }

    /**
     * info true logs at VERBOSE, otherwise DEBUG, and only when debug logs are enabled.
     */
    fun log(message: String, info: Boolean) {
        val manager = manager ?: return
        if (!CoreServices.debugLogs) return
        val level = if (info) Log.VERBOSE else Log.DEBUG
        Log.println(level, "CAS.AI", manager.tag() + " [" + this.networkInfo.identifier + "] " + message)
    }

    /**
     * Unlike log, warnings ignore the debug-logs flag, but they still need a manager.
     */
    fun warning(message: String) {
        val manager = manager ?: return
        Log.println(
            Log.WARN, "CAS.AI",
            manager.tag() + " [" + this.networkInfo.identifier + "] " + message
        )
    }

    abstract fun requestAd()

    abstract fun showAd(activity: Activity)

    /**
     * Subclasses extend this: BannerAgent also requires a view.
     */
    open fun isAdCached(): Boolean = statusCode == 3

    internal open fun onDestroyMainThread(target: Any) {}

    /**
     * A null target schedules nothing; a scheduling error is logged as a warning instead of
     * thrown.
     */
    protected fun destroyMainThread(target: Any?) {
        if (target == null) return
        try {
            MainThreadRunner.runDelayed(15L, AdAction(this, 22, target, 4))
        } catch (e: Throwable) {
            warning(e.toString())
        }
    }

    internal open fun onRequestMainThread() {}

    protected fun requestMainThread() {
        MainThreadRunner.runOnMainThread(AdAction(this, 11, null, 6))
    }

    internal var contentListener: ContentListener?
        get() = contentListenerRef.ref?.get() as ContentListener?
        set(value) {
            contentListenerRef.ref = if (value != null) WeakReference(value) else null
        }

    internal var loadListener: LoadResultListener?
        get() = loadListenerRef.ref?.get() as LoadResultListener?
        set(value) {
            loadListenerRef.ref = if (value != null) WeakReference(value) else null
        }

    fun log(message: String) {
        log(message, false)
    }

    /**
     * A cpm below -0.1 keeps the current price: -1.0 is ignored, while the footer value -0.1 is
     * accepted.
     */
    internal open fun initManager(
        manager: MediationManager,
        cpm: Double,
        netInfo: NetworkInfo
    ) {
        error = ""
        this.manager = manager
        this.networkInfo = netInfo
        if (cpm >= -0.1) this.cpm = cpm
    }

    protected fun setFooterECPM() {
        cpm = -0.1
        priceAccuracy = 2
    }

    /**
     * A missing load listener only produces a warning; requestAd still runs.
     */
    final override fun beginRequest() {
        super.beginRequest()
        if (loadListener == null) {
            warning("Request listener not set")
        }
        requestAd()
    }

    final override fun onRequestSuccess() {
        val manager = manager
        if (manager != null && CoreServices.debugLogs) {
            Log.println(
                Log.DEBUG,
                "CAS.AI",
                "${manager.tag()} [${networkInfo.identifier}] Loaded [${lastResponseTime} ms]"
            )
        }

        // The cache check runs after the base success handling: a loaded banner with no view is
        // turned into a "Loaded but not cached" failure.
        super.onRequestSuccess()
        if (!isAdCached()) {
            onRequestFailed("Loaded but not cached", 0, -1)
            return
        }
        this.manager?.removeAgent(this)
        loadListener?.onLoaded(this)
    }

    open fun onNativeAdLoaded(ad: NativeAd) = onAdLoaded()

    /**
     * Uses the manager's context only if it is an Activity; otherwise it asks the context
     * provider.
     */
    fun findActivity(): Activity = manager?.context as? Activity
        ?: CoreServices.contextProvider.activity

    val context: Context
        get() = manager?.context ?: CoreServices.contextProvider.context


    override fun disposeAd() {
        super.disposeAd()
        // Clearing both listeners makes later callbacks reach no one.
        contentListener = null
        loadListener = null
        log("Disposed", true)
    }

    final override fun onRequestFailed(message: String, errorCode: Int, retryDelay: Int) {
        val manager = manager
        if (manager != null && CoreServices.debugLogs) {
            val fullMessage = "Failed to load: $message [${lastResponseTime} ms]"
            Log.println(
                Log.VERBOSE, "CAS.AI",
                "${manager.tag()} [${networkInfo.identifier}] $fullMessage"
            )
        }

        super.onRequestFailed(message, errorCode, retryDelay)
        this.manager?.removeAgent(this)
        val contentListener = contentListener
        val loadListener = loadListener
        // For a non-banner with a content listener, that listener gets an Error when the code is
        // 2, or an IllegalStateException otherwise, and the load listener is skipped. With no
        // content listener, the missing listener is reported and the load listener is told. A
        // banner with a content listener goes straight to the load listener.
        if (this !is BannerAgent || contentListener == null) {
            if (contentListener != null) {
                val failureReason = if (errorCode == 2) {
                    Error(message)
                } else IllegalStateException(message)
                contentListener.fail(this, failureReason)
                return
            } else reportMissingListener(this)
        }
        loadListener?.onFailed(this)
    }

    /**
     * A timeout notifies only the load listener, never the content listener.
     */
    internal final override fun onRequestTimeout() {
        super.onRequestTimeout()
        log("Load timeout", true)
        this.manager?.removeAgent(this)
        loadListener?.onFailed(this)
    }

    /**
     * A network that initialized lets the request go on; one that failed fails the load with the
     * adapter's error message.
     */
    override fun onMediationInitialized(adapter: MediationAdapter) {
        if (!adapter.isInitialized()) {
            onAdFailedToLoad(adapter.errorMessage, 0, -1)
            return
        }
        try {
            beginRequest()
        } catch (e: Throwable) {
            // Exceptions from beginRequest, including a subclass's requestAd, become a load
            // failure with code 6 instead of propagating.
            onAdFailedToLoad(e.toString(), 6, -1)
        }
    }

    fun initNetwork(net: String) {
        val adapter = CoreServices.adapters.findAdapter(net)
        if (adapter == null) {
            onMediationInitialized(FailedAdapter(net, "Not found"))
        } else if (adapter.isInitialized()) {
            onMediationInitialized(adapter)
        } else {
            log("Wait end of initialization $net")
            adapter.initialize(this)
        }
    }

    open fun onAdLoaded() {
        MainThreadRunner.post(AdAction(this, 0, null, 6))
    }

    open fun onAdShown() {
        contentListener?.shown(this)
    }

    open fun onAdShownNotPaid() {
        // The flag is set before the listener hears about the show.
        waitForPayments = true
        contentListener?.shown(this)
    }

    fun onAdCompleted() {
        contentListener?.complete()
    }

    fun onAdFailedToShow(error: Throwable) {
        val contentListener = contentListener
        if (contentListener != null) {
            // The failure is posted to the main thread with the listener captured now; with no
            // listener it is dropped with a warning.
            MainThreadRunner.post(AdAction(this, 12, contentListener, error))
        } else warning("Show failed skipped because Content Listener is Null")
    }

    fun onAdNotReadyToShow() {
        onAdFailedToShow(Error("Ad not ready"))
    }

    fun onAdFailedToLoad(errorCode: Int) {
        onAdFailedToLoad(null, errorCode, -1)
    }

    open fun onAdFailedToLoad(
        message: String?,
        errorCode: Int,
        retryDelay: Int = -1
    ) {
        val runnable = Runnable {
            // A null message falls back to the description of errorCode.
            onRequestFailed(message ?: describeError(errorCode), errorCode, retryDelay)
        }
        // A retry delay of 0 runs the failure right away; every other value posts it to the main thread.
        if (retryDelay == 0) {
            MainThreadRunner.runNow(runnable)
        } else {
            MainThreadRunner.post(runnable)
        }
    }

    fun onAdRevenuePaid() {
        val listener = contentListener
        // Nothing is recorded when flag bit 2 is set on the listener. Otherwise the event is
        // recorded, and also dispatched when the event listener is an AdLoadListener.
        if (listener != null && (listener.flags and 2) != 2) {
            val event = ContentEvent(this)
            listener.record(this, event)
            (listener.eventListener as? AdLoadListener)?.let {
                ContentDispatcher(it).dispatch(6, event)
            }
        }
    }

    fun onAdRevenuePaid(value: Double, accuracy: Int) {
        val listener = contentListener
        if (listener != null && (listener.flags and 2) != 2) {
            val event: ContentEvent
            if (value > 0.0) {
                // The price is per thousand, so a cpm of 2.0 expects 0.002 per impression.
                val expected = cpm / 1000.0
                if ((expected - value) > (expected / 5.0)) {
                    log("Revenue fell more than 10%")
                }
                event = ContentEvent(
                    adType,
                    network,
                    identifier,
                    creativeIdentifier,
                    accuracy,
                    value
                )
            } else {
                // A value of zero or less records a zero-value event instead of the reported one.
                event = ContentEvent(this, 0.0, 2)
            }
            listener.record(this, event)
            (listener.eventListener as? AdLoadListener)?.let {
                ContentDispatcher(it).dispatch(6, event)
            }
        }
    }

    fun onAdClicked() {
        val listener = contentListener ?: return
        log("Click")
        ContentDispatcher(listener.eventListener).dispatch(0, Unit)
        val flags = listener.flags
        // The click dispatch runs on every click, but flag bit 8 lets "Click" be emitted only once
        // per listener.
        if ((flags and 8) != 8) {
            listener.flags = flags or 8
            listener.emit("Click", this)
        }
    }

    open fun onAdClosed() {
        val listener = contentListener ?: return
        // The close is posted 200 ms later; with no listener it is skipped.
        MainThreadRunner.postDelayed(200, AdAction(this, 4, listener, 4))
    }

    fun logAnalytics(eventName: String, content: Bundle) {
        CoreServices.analytics.let {
            // Tracking is skipped while bit 8 is set in the analytics flags.
            if ((it.flags and 8) != 8) {
                it.track(eventName, content)
            }
        }
    }
}
