package app.ads

import android.app.Activity
import android.util.Log
import com.velvovik.internal.impl.BannerManager
import com.velvovik.internal.services.CoreServices
import sdk.SdkContext

/**
 * Request for a mediation manager: the setters return this request, [build] builds the manager.
 * The listener gets the configuration ([ConfigListener.onConfig]); when it also is a [ManagerStatusListener] it
 * gets the build status and when it is an [AdLoadCallback] the load results of the manager.
 */
class ManagerRequest(private val forUnreal: Boolean) {

    /** Receives the configuration of the built manager. */
    interface ConfigListener {
        fun onConfig(config: ManagerConfig)
    }

    private var adUnitId: String? = null
    private var activity: Activity? = null
    private var listener: ConfigListener? = null
    /**
     * Without a withOrientation or withMuted call, orientation stays 1 and muted stays false.
     */
    private var orientation = 1
    private var muted = false
    /**
     * Written on every build(). It is null before the first build and after a failed one;
     * resendConfig reads it.
     */
    var manager: BannerManager? = null
        private set

    fun withAdUnitId(adUnitId: String?): ManagerRequest = apply { this.adUnitId = adUnitId }

    fun withActivity(activity: Activity?): ManagerRequest = apply { this.activity = activity }

    fun withListener(listener: ConfigListener?): ManagerRequest = apply { this.listener = listener }

    fun withOrientation(orientation: Int): ManagerRequest = apply { this.orientation = orientation }

    fun withMuted(muted: Boolean): ManagerRequest = apply { this.muted = muted }

    /**
     * Builds the manager for the ad unit; runs on the UI thread. Without an ad unit or Activity the listener
     * gets status 2 and nothing is built.
     */
    fun build(): BannerManager? {
        val id = adUnitId
        val activity = activity
        // An empty id counts as missing. Build exceptions are logged and end as status 2; they
        // never reach the caller.
        val built = if (id.isNullOrEmpty() || activity == null) null else try {
            Log.d("CAS.AI", "Build manager $id (Unreal $forUnreal, orientation $orientation, muted $muted)")
            // This writes the SDK-wide setting, so it affects every manager, not just this one.
            SdkContext.settings.isMuted = muted
            // The listener gets the configuration through this callback, when the manager reports
            // it is built.
            BannerManager.build(activity, id) { deliver(it) }
        } catch (e: Exception) {
            Log.e("CAS.AI", "Build manager $id failed", e)
            null
        }
        // Overwritten even on failure, so a failed rebuild drops the previously built manager.
        manager = built
        // Only a built manager gets the load callback. A null error maps to onAdLoaded, anything
        // else to onAdFailedToLoad.
        if (built != null) {
            (listener as? AdLoadCallback)?.let { callback ->
                built.addLoadCallback { type, error ->
                    if (error == null) callback.onAdLoaded(type) else callback.onAdFailedToLoad(type, error)
                }
            }
        }
        (listener as? ManagerStatusListener)?.onManagerStatus(if (built == null) 2 else 3)
        return built
    }

    /**
     * Hands the built manager's configuration to the listener again; status 2 when nothing is built yet.
     */
    fun resendConfig() {
        val built = manager
        // With no manager, only a ManagerStatusListener hears anything; a plain ConfigListener
        // gets no call.
        if (built == null) (listener as? ManagerStatusListener)?.onManagerStatus(2) else deliver(built)
    }

    private fun deliver(manager: BannerManager) {
        // Ready when any type, None included, is supported.
        val ready = AdType.values().any(manager::supports)
        // An empty user id is passed on as null.
        listener?.onConfig(ManagerConfig(manager.managerID, CoreServices.userID.ifEmpty { null }, ready))
    }
}
