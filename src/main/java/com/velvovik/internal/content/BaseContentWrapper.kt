package com.velvovik.internal.content

import android.app.Activity
import android.os.Bundle
import app.ads.AdEventListener
import app.ads.AdType
import com.velvovik.internal.mediation.MediationManager
import com.velvovik.internal.services.CoreServices
import com.velvovik.mediation.BaseAdAgent
import sdk.SdkContext
import kotlin.math.roundToLong

/**
 * The content listener of one full-screen impression: shows the agent and passes its events to
 * the app's [eventListener]. [onEnd] runs once the impression ends, after the app's onClosed or
 * onAdFailed, so the manager can drop the agent and load the next ad.
 */
internal class BaseContentWrapper(
    val type: AdType,
    val manager: MediationManager,
    override val eventListener: AdEventListener?,
    private val onEnd: ((BaseAdAgent) -> Unit)? = null
) : ContentListener {

    override var flags = 0

    private val dispatcher = ContentDispatcher(eventListener)

    /**
     * An interstitial within the interval of the last one is refused and the app gets onAdFailed;
     * the manager asks before it takes an agent out of its pool, so the loaded ad stays ready.
     */
    fun refused(): Boolean {
        if (type != AdType.Interstitial) return false
        val passed = System.currentTimeMillis() - InterstitialTimer.lastShown.get()
        // With an interval of 60 s, a show 45000 ms after the last one is refused. A lastShown of
        // 0 lets the first show pass.
        if (passed >= SdkContext.settings.interstitialInterval * 1000L) return false
        dispatcher.dispatch(2, "Interstitial interval not passed")
        return true
    }

    /**
     * An agent that is not loaded goes through the agent's show-failure path, so the app gets
     * onAdFailed after the post.
     */
    fun show(agent: BaseAdAgent, activity: Activity) {
        // Set first, so even the not-ready path below reports to this wrapper.
        agent.contentListener = this
        // The agent holds its listener weakly: keep this one until the impression ends.
        active.add(this)
        if (!agent.isAdCached()) return agent.onAdNotReadyToShow()
        try {
            agent.showAd(activity)
        } catch (e: Throwable) {
            agent.onAdFailedToShow(e)
        }
    }

    /** Action 4: the close, posted 200 ms after the network's. */
    fun handleClose(agent: BaseAdAgent) {
        dispatcher.dispatch(4, Unit)
        // end runs after the close is dispatched, so onEnd follows the app's onClosed.
        end(agent)
    }

    /** Action 12: the show failed. */
    fun handleError(agent: BaseAdAgent, error: Throwable) {
        agent.warning("Show failed: $error")
        dispatcher.dispatch(2, error.message ?: error.toString())
        end(agent)
    }

    private fun end(agent: BaseAdAgent) {
        // Once removed, only the agent's weak reference still points here.
        active.remove(this)
        onEnd?.invoke(agent)
    }

    override fun fail(agent: BaseAdAgent, error: Throwable) = handleError(agent, error)

    override fun shown(agent: BaseAdAgent) {
        // Counted before the app hears onAdOpened, so an event read then includes this show.
        CoreServices.impressionDepth += 1
        // Only interstitials start the interval.
        if (type == AdType.Interstitial) InterstitialTimer.lastShown.set(System.currentTimeMillis())
        dispatcher.dispatch(3, Unit)
    }

    override fun complete() = dispatcher.dispatch(5, Unit)

    override fun record(agent: BaseAdAgent, event: ContentEvent) {
        // Revenue is kept in millionths as a Long; a value of 0.0025 adds 2500.
        CoreServices.lifetimeRevenue += (event.value * 1000000.0).roundToLong()
    }

    override fun emit(name: String, agent: BaseAdAgent) {
        val content = Bundle()
        content.putString("network", agent.network)
        content.putString("format", type.name)
        content.putString("placement", agent.identifier)
        agent.logAnalytics(name, content)
    }

    private companion object {
        /**
         * Strong references to the wrappers whose impression has not ended yet.
         */
        val active = HashSet<BaseContentWrapper>()
    }
}
