/*
 * Holds one ad unit's parsed settings. It creates, on first use, one controller per full-screen
 * format and one banner loader per ad size. The app loads and shows through it, and load outcomes
 * come in through onLoadResult, which fans them out to the registered callbacks and the format's
 * current listener. The companion builds a manager from JSON, installs it as the SDK's manager and
 * initializes each listed network once, then posts onInitialized.
 */
package com.velvovik.internal.impl

import android.app.Activity
import android.content.Context
import android.util.Log
import app.ads.AdError
import app.ads.AdEventListener
import app.ads.AdLoadListener
import app.ads.AdSize
import app.ads.AdType
import app.ads.MediationManager
import app.ads.NativeAdAssets
import com.velvovik.internal.MediationData
import com.velvovik.internal.RemoteSettings
import com.velvovik.internal.content.BaseContentWrapper
import com.velvovik.internal.mediation.BannerLoader
import com.velvovik.internal.mediation.MediationController
import com.velvovik.internal.services.CoreServices
import com.velvovik.mediation.BaseAdAgent
import com.velvovik.mediation.InitializationListener
import com.velvovik.mediation.MediationAdapter
import com.velvovik.sdk.base.MainThreadRunner
import org.json.JSONObject
import sdk.SdkContext
import java.lang.ref.WeakReference

/**
 * The manager of one ad unit: its settings per format, one controller per format (per size for
 * banners), and the load results for the app.
 */
class BannerManager private constructor(
    override val managerID: String,
    settings: JSONObject
) : MediationManager {

    /** The assets of the last page ad, shown when no banner network fills. */
    var assets: NativeAdAssets? = null

    /**
     * The JSON keys are banner, inter and reward. A missing key gives a MediationData with no
     * networks, so supports() is false for that format.
     */
    private val data = mapOf(
        AdType.Banner to "banner", AdType.Interstitial to "inter", AdType.Rewarded to "reward"
    ).mapValues { MediationData(managerID, settings.optJSONArray(it.value)) }
    /**
     * One loader per size, created on first request and reused after that.
     */
    private val banners = HashMap<AdSize, BannerLoader>()
    private val controllers = HashMap<AdType, MediationController>()
    private val callbacks = ArrayList<(AdType, String?) -> Unit>()
    /**
     * Only the latest listener per format is kept; each load replaces it, and a null listener
     * silences that format's results.
     */
    private val listeners = HashMap<AdType, AdEventListener?>()

    /**
     * Load results of every format: a null error means loaded.
     */
    fun addLoadCallback(callback: (AdType, String?) -> Unit) {
        callbacks.add(callback)
    }

    /**
     * Both conditions are checked on each call, so disabling ads turns every format off at once.
     */
    fun supports(type: AdType): Boolean =
        data[type]?.networks?.isNotEmpty() == true && SdkContext.settings.isAdsEnabled()

    override fun isEnabled(type: AdType): Boolean = supports(type)

    /**
     * For example, id u1 gives "u1 (Banner: [...], Interstitial: [...], Rewarded: [...])", in the
     * map's insertion order.
     */
    override fun describe(): String =
        managerID + data.entries.joinToString(", ", " (", ")") { "${it.key}: ${it.value.networks}" }

    /**
     * Banners go only through this path, since controller() returns null for Banner. The loader
     * takes the banner floors and a reference back to this manager.
     */
    internal fun bannerLoader(size: AdSize): BannerLoader = banners.getOrPut(size) {
        val data = data.getValue(AdType.Banner)
        BannerLoader(AdType.Banner, data, data.floors, size).also { it.manager = this }
    }

    /**
     * Returns null for banners and for unsupported formats. A cached controller is reached only
     * while its format is still supported.
     */
    private fun controller(type: AdType): MediationController? =
        if (type == AdType.Banner || !supports(type)) null
        else controllers.getOrPut(type) {
            val data = data.getValue(type)
            FullscreenController(type, data, data.floors).also { it.manager = this }
        }

    override fun load(type: AdType, listener: AdEventListener?) {
        val controller = controller(type)
        // An unusable format fails at once with the 1002 message.
        if (controller == null) {
            listener?.onAdFailed(AdError(1002).message)
            return
        }
        // The listener is stored before loading so that the results of this load reach it.
        listeners[type] = listener
        controller.pruneQueue()
    }

    /**
     * Shows the best loaded ad; once it closes, automatic load modes load the next.
     */
    override fun show(activity: Activity, type: AdType, listener: AdEventListener?) {
        // Kept as a weak reference, so the activity is not retained past its life.
        CoreServices.activity = WeakReference(activity)
        val controller = controller(type)
        if (controller == null) {
            listener?.onAdFailed("Ad not ready")
            return
        }
        // When the impression ends, the agent is disposed and the controller decides whether to
        // load again.
        val content = BaseContentWrapper(type, controller, listener) {
            it.disposeAd()
            controller.refreshQueue()
        }
        if (content.refused()) return
        val agent = controller.findAgent()
        if (agent == null) {
            listener?.onAdFailed("Ad not ready")
            return
        }
        content.show(agent, activity)
    }

    internal fun onLoadResult(type: AdType, agent: BaseAdAgent?, error: String?) {
        // Callbacks see every result, even when no listener is set for the format.
        for (callback in callbacks) callback(type, error)
        val listener = listeners[type] ?: return
        // A success that carries a null agent reaches only the callbacks.
        if (error != null) {
            listener.onAdFailed(error)
        } else if (agent != null) {
            listener.onAdLoaded(agent)
            (listener as? AdLoadListener)?.onAdReady(agent)
        }
    }

    private class FullscreenController(type: AdType, data: MediationData, floors: FloatArray) :
        MediationController(type, data, floors, null) {

        /**
         * The copy keeps the same manager reference, so its results still reach this manager.
         */
        override fun copyWith(data: MediationData, floors: FloatArray): MediationController =
            FullscreenController(type, data, floors).also { it.manager = manager }

        /** Only automatic load modes load again by themselves. */
        override fun refreshQueue() {
            // Manual load mode 5 never reloads after a show; load state 4 skips it as well.
            if (SdkContext.settings.loadMode != 5 && loadState != 4) pruneQueue()
        }
    }

    companion object {
        /**
         * Builds the manager from the unit's settings file, res/raw/velvovik_<id>.json; a unit
         * without one has no networks.
         */
        @JvmStatic
        fun build(context: Context, managerID: String, onInitialized: ((BannerManager) -> Unit)?): BannerManager {
            val resources = context.resources
            // getIdentifier returns 0 when no such resource exists. The unit then runs on "{}", so
            // every format is unsupported.
            val id = resources.getIdentifier("velvovik_$managerID", "raw", context.packageName)
            if (id == 0) Log.w("CAS.AI", "No settings file for the ad unit $managerID")
            val json = if (id == 0) "{}" else resources.openRawResource(id).bufferedReader().use { it.readText() }
            return build(context, managerID, json, onInitialized)
        }

        /**
         * Applies the unit's intervals, makes the manager the default one and initializes each
         * listed network once; [onInitialized] runs on the main thread when every network has
         * answered.
         */
        @JvmStatic
        fun build(
            context: Context,
            managerID: String,
            settingsJson: String,
            onInitialized: ((BannerManager) -> Unit)?
        ): BannerManager {
            // Core services come first, since the adapter lookup below relies on them.
            CoreServices.init(context)
            val settings = JSONObject(settingsJson)
            // Absent keys become -1, which leaves the local intervals in force.
            val remote = RemoteSettings(
                settings.optInt("bannerRefresh", -1),
                settings.optInt("interstitialInterval", -1),
                settings.optInt("trialAdFree", -1)
            )
            SdkContext.config = remote
            SdkContext.settings.applyRemoteSettings(remote)
            val manager = BannerManager(managerID, settings)
            // The latest manager built replaces any earlier one as the SDK's manager.
            SdkContext.manager = manager

            val entries = manager.data.values.flatMap { it.networks }
            // The set removes duplicates, so a network listed in two formats is initialized once.
            val networks = entries.map { it.network }.toSet()
            val answered = HashSet<String>()
            // done ensures onInitialized is posted at most once, even if adapters answer again.
            var done = false
            val check = {
                if (!done && answered.size == networks.size) {
                    done = true
                    MainThreadRunner.post { onInitialized?.invoke(manager) }
                }
            }
            // A failed network may answer again on its retry; it counts once.
            val listener = object : InitializationListener {
                override fun onMediationInitialized(adapter: MediationAdapter) {
                    answered.add(adapter.net)
                    check()
                }
            }
            for (net in networks) {
                val adapter = CoreServices.adapters.findAdapter(net)
                if (adapter == null) {
                    // A network with no adapter counts as answered, so it cannot hold back the
                    // callback.
                    answered.add(net)
                    continue
                }
                // Each entry hands its settings (an app id, say) to the adapter before it starts.
                for (info in entries) {
                    if (info.network != net) continue
                    try {
                        adapter.prepareSettings(info)
                    } catch (e: Exception) {
                        // A bad entry is logged and skipped, and the network is still initialized.
                        Log.w("CAS.AI", "Settings of [${info.identifier}] are invalid: $e")
                    }
                }
                // One listener is shared by every adapter.
                adapter.initialize(listener)
            }
            // Covers a unit with no networks, such as an empty settings file: the callback is
            // still posted.
            check()
            return manager
        }
    }
}
