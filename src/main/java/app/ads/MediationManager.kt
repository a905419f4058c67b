package app.ads

import android.app.Activity

/**
 * One ad unit's mediation: loads and shows its formats.
 */
interface MediationManager {
    /** The ad unit id. */
    val managerID: String

    /** Whether ads are enabled and the unit has networks for the format. */
    fun isEnabled(type: AdType): Boolean

    /**
     * Free-form text; the example only prints it.
     */
    fun describe(): String

    /**
     * Loads an Interstitial or Rewarded ad; the listener gets onAdLoaded (and onAdReady for an
     * [AdLoadListener]) or onAdFailed.
     */
    fun load(type: AdType, listener: AdEventListener?)

    /**
     * Takes the same listener type as load, so one listener can follow an ad from load to close.
     */
    fun show(activity: Activity, type: AdType, listener: AdEventListener?)
}

/** The manager a [NetworkConfig] belongs to. */
typealias AdManager = MediationManager
