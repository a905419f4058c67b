package com.velvovik.internal.mediation

import android.content.Context
import app.ads.AdSize
import app.ads.AdType
import com.velvovik.mediation.BaseAdAgent
import com.velvovik.mediation.MediationAd

/**
 * What an agent sees of the controller that loads it.
 */
internal interface MediationManager {
    /** Log prefix. */
    fun tag(): String

    /**
     * Called when an agent's request ended, so the controller can drop its timeout.
     */
    fun removeAgent(agent: BaseAdAgent)

    /**
     * May be null when no context is known.
     */
    val context: Context?

    val adType: AdType?

    fun onAdStatusChanged(ad: MediationAd)

    /** The banner size of the controller; null keeps the agent's size. */
    fun bannerSize(): AdSize?
}
