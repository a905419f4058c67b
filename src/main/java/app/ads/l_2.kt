package app.ads

import android.app.Activity
import android.util.Log
import com.velvovik.internal.impl.BannerManager
import com.velvovik.internal.services.CoreServices
import sdk.SdkContext

/**
 * Request for a mediation manager: the setters return this request, [l] builds the manager.
 * The listener gets the configuration ([a_2.c]); when it also is a [n_2] it gets the build status and when it
 * is a [c_2] the load results of the manager.
 */
class l_2(private val forUnreal: Boolean) {

    /** Receives the configuration of the built manager. */
    interface a_2 {
        fun c(config: m_2)
    }

    private var adUnitId: String? = null
    private var activity: Activity? = null
    private var listener: a_2? = null
    private var orientation = 1
    private var muted = false
    var manager: BannerManager? = null
        private set

    fun q(adUnitId: String?): l_2 = apply { this.adUnitId = adUnitId }

    fun r(activity: Activity?): l_2 = apply { this.activity = activity }

    fun o(listener: a_2?): l_2 = apply { this.listener = listener }

    fun n(orientation: Int): l_2 = apply { this.orientation = orientation }

    fun p(muted: Boolean): l_2 = apply { this.muted = muted }

    /**
     * Builds the manager for the ad unit; runs on the UI thread. Without an ad unit or Activity the listener
     * gets status 2 and nothing is built.
     */
    fun l(): BannerManager? {
        val id = adUnitId
        val activity = activity
        val built = if (id.isNullOrEmpty() || activity == null) null else try {
            Log.d("CAS.AI", "Build manager $id (Unreal $forUnreal, orientation $orientation, muted $muted)")
            SdkContext.settings.isMuted = muted
            BannerManager.build(activity, id) { deliver(it) }
        } catch (e: Exception) {
            Log.e("CAS.AI", "Build manager $id failed", e)
            null
        }
        manager = built
        if (built != null) {
            (listener as? c_2)?.let { callback ->
                built.addLoadCallback { type, error ->
                    if (error == null) callback.e(type) else callback.b(type, error)
                }
            }
        }
        (listener as? n_2)?.g(if (built == null) 2 else 3)
        return built
    }

    /**
     * Hands the built manager's configuration to the listener again; status 2 when nothing is built yet.
     */
    fun m() {
        val built = manager
        if (built == null) (listener as? n_2)?.g(2) else deliver(built)
    }

    private fun deliver(manager: BannerManager) {
        val ready = AdType.values().any(manager::supports)
        listener?.c(m_2(manager.managerID, CoreServices.userID.ifEmpty { null }, ready))
    }
}
