/*
 * Exercises full-screen ad flow in two ways. Shows go through a manager built from a JSON config
 * with one interstitial and one rewarded network. A fake agent is also driven directly through
 * BaseContentWrapper. Events records callbacks as strings in order, plus paid impressions.
 * Controller is a minimal mediation manager, and Agent loads and shows at once. The tests check
 * event order, paid impressions, click logging, revenue totals, interstitial interval refusals and
 * the errors produced by load failures. Shared counters in CoreServices, SdkContext and
 * InterstitialTimer are reset after each test, because the assertions rely on zero starting
 * values.
 */
package com.velvovik.content

import android.app.Activity
import android.content.Context
import android.os.Looper
import app.ads.Ad
import app.ads.AdLoadListener
import app.ads.AdSize
import app.ads.AdType
import com.velvovik.internal.content.BaseContentWrapper
import com.velvovik.internal.content.ContentEvent
import com.velvovik.internal.content.ContentListener
import com.velvovik.internal.content.InterstitialTimer
import com.velvovik.internal.impl.BannerManager
import com.velvovik.internal.mediation.MediationManager
import com.velvovik.internal.mediation.NetworkInfo
import com.velvovik.internal.services.CoreServices
import com.velvovik.mediation.BaseAdAgent
import com.velvovik.mediation.MediationAd
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import sdk.SdkContext
import java.util.concurrent.TimeUnit

/** Full-screen shows through a manager, and the content rules through a fake agent. */
@RunWith(RobolectricTestRunner::class)
class ContentRulesTest {

    /**
     * Only paid impressions that are ContentEvents are kept, so the revenue assertions can read
     * cpm, accuracy and type.
     */
    class Events : AdLoadListener {
        val log = mutableListOf<String>()
        val paid = mutableListOf<Ad>()
        override fun onAdLoaded(ad: Ad) { log += "loaded" }
        override fun onAdReady(ad: Ad) { if (ad is ContentEvent) paid += ad }
        override fun onAdFailed(message: String) { log += "failed $message" }
        override fun onAdOpened() { log += "opened" }
        override fun onClosed() { log += "closed" }
        override fun onComplete() { log += "complete" }
    }

    class Controller(override val adType: AdType) : MediationManager {
        override fun tag() = "Test"
        override fun removeAgent(agent: BaseAdAgent) {}
        override val context: Context? = null
        override fun onAdStatusChanged(ad: MediationAd) {}
        override fun bannerSize(): AdSize? = null
    }

    /**
     * initManager registers the agent with cpm 2.0; clicksRevenueCompleteAndClose expects that
     * value as the cpm of the revenue call made without arguments.
     */
    class Agent(type: AdType) : BaseAdAgent("unit") {
        val controller = Controller(type)
        init { initManager(controller, 2.0, NetworkInfo("Fake")) }
        override fun requestAd() = onAdLoaded()
        override fun showAd(activity: Activity) = onAdShown()
    }

    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val events = Events()

    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(ms, TimeUnit.MILLISECONDS)

    /**
     * Idling after the load lets posted load callbacks run. The wrapper shows only when it does
     * not refuse, and the final idle delivers its callbacks to Events.
     */
    private fun show(agent: Agent, load: Boolean = true): BaseContentWrapper {
        if (load) agent.beginRequest()
        idle()
        return BaseContentWrapper(agent.adType, agent.controller, events).also { if (!it.refused()) it.show(agent, activity); idle() }
    }

    /**
     * The first show comes before any load and is expected to fail with "Ad not ready". Then the
     * test loads, idles and shows again. The first five logged events are returned.
     */
    private fun showThroughManager(type: AdType): List<String> {
        val json = """{"inter":[{"net":"Yandex","settings":"{\"inter_id\":\"i\"}","cpm":1.5}],
            "reward":[{"net":"Vungle","settings":"{\"app_id\":\"a\",\"reward_id\":\"r\"}","cpm":2.5}]}"""
        val manager = BannerManager.build(activity, "content", json, null)
        // Lets work posted while the manager is built run before the first show.
        idle(10)
        manager.show(activity, type, events)
        manager.load(type, events)
        idle()
        manager.show(activity, type, events)
        idle()
        idle(200) // the close comes 200 ms after the network's
        return events.log.take(5)
    }

    private fun logged(text: String) = ShadowLog.getLogsForTag("CAS.AI").count { it.msg.startsWith(text) }

    @After
    fun reset() {
        CoreServices.debugLogs = false
        CoreServices.impressionDepth = 0
        CoreServices.lifetimeRevenue = 0
        SdkContext.settings.interstitialInterval = 0
        InterstitialTimer.lastShown.set(0)
        SdkContext.manager = null
        CoreServices.activity = null
    }

    @Test
    fun rewardedThroughVungle() {
        val shown = listOf("failed Ad not ready", "loaded", "opened", "complete", "closed")
        assertEquals(shown, showThroughManager(AdType.Rewarded))
        // The rewarded entry's cpm of 2.5 is expected as 2500 in lifetimeRevenue, and the
        // interstitial's 1.5 as 1500, a factor of 1000.
        assertEquals(2.5, events.paid.single().cpm, 0.0)
        assertEquals(1, CoreServices.impressionDepth)
        assertEquals(2500L, CoreServices.lifetimeRevenue)
    }

    @Test
    fun interstitialThroughYandex() {
        val shown = listOf("failed Ad not ready", "loaded", "opened", "closed")
        // The interstitial produces no complete event, so only four entries are compared.
        assertEquals(shown, showThroughManager(AdType.Interstitial).take(4))
        assertEquals(AdType.Interstitial, events.paid.single().adType)
        assertEquals(1, CoreServices.impressionDepth)
        assertEquals(1500L, CoreServices.lifetimeRevenue)
    }

    @Test
    fun clicksRevenueCompleteAndClose() {
        CoreServices.debugLogs = true
        val agent = Agent(AdType.Rewarded)
        val wrapper = show(agent)
        agent.onAdClicked()
        agent.onAdClicked()
        // The test expects three paid events with cpm 0.0, 2.5 and 2.0 in that order, and agent
        // revenue 0.0045 (0.0025 plus 2.0/1000). The 5.0 sent after flag bit 2 is set adds
        // nothing.
        agent.onAdRevenuePaid(-1.0, 0)
        agent.onAdRevenuePaid(0.0025, 0)
        agent.onAdRevenuePaid()
        wrapper.flags = wrapper.flags or 2
        agent.onAdRevenuePaid(5.0, 0)
        agent.onAdCompleted()
        agent.onAdClosed()
        // The close reaches the listener 200 ms after onAdClosed: nothing at 199 ms, "closed" at
        // 200.
        idle(199)
        assertEquals(listOf("opened", "complete"), events.log)
        idle(1)
        assertEquals(listOf("opened", "complete", "closed"), events.log)
        // Both clicks are logged, but only one analytics Click event is expected.
        assertEquals(2, logged("Ad clicked"))
        assertEquals(1, logged("Analytics event Click"))
        assertEquals(listOf(0.0 to 2, 2.5 to 0, 2.0 to 0), events.paid.map { it.cpm to it.priceAccuracy })
        assertEquals(AdType.Rewarded, events.paid[0].adType)
        // Several paid events still count as one impression in depth.
        assertEquals(1, CoreServices.impressionDepth)
        assertEquals(0.0045, agent.lifetimeRevenue, 1e-9)
    }

    @Test
    fun showFailures() {
        show(Agent(AdType.Rewarded), load = false)
        // The interval is in seconds. The first interstitial opens and records its time, so the
        // second is refused. Moving lastShown back 30000 ms lets the third open. Restarting the
        // timer with lastShown at 0 makes the fourth refused again.
        SdkContext.settings.interstitialInterval = 30
        show(Agent(AdType.Interstitial))
        show(Agent(AdType.Interstitial))
        InterstitialTimer.lastShown.addAndGet(-30000)
        show(Agent(AdType.Interstitial))
        InterstitialTimer.lastShown.set(0)
        SdkContext.settings.restartInterstitialTimer()
        show(Agent(AdType.Interstitial))
        val refused = "failed Interstitial interval not passed"
        assertEquals(listOf("failed Ad not ready", "opened", refused, "opened", refused), events.log)
    }

    /**
     * A load failure reaches the content listener as an error with the network's message. The test
     * expects an Error for code 2 and an IllegalStateException for code 3.
     */
    @Test
    fun loadFailureReachesContentListener() {
        val errors = mutableListOf<Throwable>()
        val listener = object : ContentListener {
            override var flags = 0
            override val eventListener = null
            override fun fail(agent: BaseAdAgent, error: Throwable) { errors += error }
            override fun shown(agent: BaseAdAgent) {}
            override fun complete() {}
            override fun record(agent: BaseAdAgent, event: ContentEvent) {}
            override fun emit(name: String, agent: BaseAdAgent) {}
        }
        val agent = Agent(AdType.Interstitial)
        agent.contentListener = listener
        agent.onAdFailedToLoad("offline", 2)
        agent.onAdFailedToLoad("no fill", 3)
        idle()
        assertTrue(errors[0] is Error && errors[0].message == "offline")
        assertTrue(errors[1] is IllegalStateException && errors[1].message == "no fill")
    }
}
