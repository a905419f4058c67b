package com.velvovik.internal.content

import app.ads.Ad
import app.ads.AdType
import com.velvovik.internal.services.CoreServices
import com.velvovik.mediation.BaseAdAgent

/**
 * One paid impression as the app sees it: [value] is the revenue of this impression, so [cpm] is
 * value × 1000. Depth and lifetime revenue are read live, so they include this impression once
 * it is recorded.
 */
class ContentEvent(
    override val adType: AdType,
    override val network: String,
    override val identifier: String,
    override val creativeIdentifier: String?,
    override val priceAccuracy: Int,
    val value: Double
) : Ad {
    /**
     * The agent's fields are read once here; only depth and lifetime revenue follow later changes.
     */
    constructor(agent: BaseAdAgent, value: Double, accuracy: Int) : this(
        agent.adType, agent.network, agent.identifier, agent.creativeIdentifier, accuracy, value
    )

    // Without a reported value the impression is worth its price; no price (-1) counts as 0.
    constructor(agent: BaseAdAgent) : this(agent, agent.cpm.coerceAtLeast(0.0) / 1000.0, agent.priceAccuracy)

    /**
     * For example, a value of 0.0025 gives a cpm of 2.5.
     */
    override val cpm: Double
        get() = value * 1000.0

    override val impressionDepth: Int
        get() = CoreServices.impressionDepth

    /**
     * Stored in millionths; 2500000 reads as 2.5.
     */
    override val lifetimeRevenue: Double
        get() = CoreServices.lifetimeRevenue / 1000000.0
}
