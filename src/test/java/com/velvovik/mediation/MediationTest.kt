/*
 * Drives banner and fullscreen mediation end to end on Robolectric's paused main looper. A
 * BannerManager is built from a JSON unit config, and a BannerAdView2 is attached to a test
 * activity. Time is then advanced with idle() so posted loads, refreshes, penalties and timeouts
 * run. The shared events listener counts loads and collects errors for each test. reset clears the
 * process-wide manager, settings, loader context, bidding endpoint, interstitial timer and revenue
 * counters after every test.
 */
package com.velvovik.mediation

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.TextView
import app.ads.Ad
import app.ads.AdError
import app.ads.AdLoadListener
import app.ads.AdSize
import app.ads.AdType
import app.ads.AdViewListener
import app.ads.NativeAdAssets
import com.velvovik.internal.content.InterstitialTimer
import com.velvovik.internal.impl.BannerManager
import com.velvovik.internal.impl.BannerView
import com.velvovik.internal.mediation.LoaderContext
import com.velvovik.internal.mediation.RequestTimeout
import com.velvovik.internal.services.CoreServices
import com.yandex.exchange.BidExchange
import com.yandex.mobile.ads.banner.BannerAdView
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import sdk.BannerAdView2
import sdk.SdkContext
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MediationTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private var loaded = 0
    private val errors = ArrayList<AdError>()
    private val events = object : AdViewListener {
        override fun didLoadAd(view: BannerAdView2) { loaded++ }
        override fun didFailToReceiveAd(view: BannerAdView2, error: AdError) { errors += error }
    }

    /**
     * Moves the main looper's clock forward by ms and runs every task due by then. Large values
     * such as 10000 push time past refresh intervals and penalties.
     */
    private fun idle(ms: Long = 100) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /**
     * The settings argument is itself JSON carried as a string, so its quotes are escaped. For
     * example, {"banner_id":"B"} becomes "settings":"{\"banner_id\":\"B\"}". extra is raw JSON
     * appended after that field and must start with a comma, as in the cpm case.
     */
    private fun entry(net: String, settings: String, extra: String = "") =
        """{"net":"$net","settings":"${settings.replace("\"", "\\\"")}"$extra}"""

    /**
     * Wraps the entries in {"banner":[...]} and idles so network initialization has run before a
     * view asks for an ad.
     */
    private fun manager(vararg banners: String) =
        BannerManager.build(activity, "t", """{"banner":[${banners.joinToString()}]}""", null).also { idle() }

    private fun banner(manager: BannerManager, setup: (BannerAdView2) -> Unit = {}) =
        BannerAdView2(activity, manager).also {
            it.adListener = events
            setup(it)
            activity.setContentView(it)
            idle()
        }

    /**
     * Only valid once a Yandex ad is shown; otherwise the cast throws and fails the test.
     */
    private val BannerAdView2.yandex get() = getChildAt(0) as BannerAdView

    @After
    fun reset() {
        SdkContext.manager = null
        SdkContext.settings.loadModeValue = -1
        SdkContext.settings.adsEnabled = null
        LoaderContext.context = null
        CoreServices.activity = null
        System.clearProperty("velvovik.bidding.endpoint")
        InterstitialTimer.lastShown.set(0)
        CoreServices.impressionDepth = 0
        CoreServices.lifetimeRevenue = 0
    }

    @Test
    fun shippedUnitInitializesEachNetworkOnce() {
        var built = 0
        // With only a unit id and a callback, the manager uses the built-in "demo" configuration.
        // The callback must fire exactly once, and both networks are initialized by then.
        val manager = BannerManager.build(activity, "demo") { built++ }
        idle()
        assertEquals(1, built)
        assertSame(manager, SdkContext.manager)
        for (net in listOf("Yandex", "Vungle")) assertTrue(CoreServices.adapters.getAdapter(net)!!.isInitialized())
        assertTrue(AdType.values().all { it == AdType.None || manager.isEnabled(it) })
    }

    @Test
    fun visibleBannerLoadsTheYandexAd() {
        val view = banner(BannerManager.build(activity, "demo", null).also { idle() })
        assertEquals(1, loaded)
        assertEquals("demo-banner-yandex", view.yandex.adUnitId)
        val params = view.yandex.layoutParams
        // AdSize.BANNER is expected to give a 320 by 50 child.
        assertEquals(320 to 50, params.width to params.height)
    }

    @Test
    fun failureThenLastPageBanner() {
        val manager = manager(entry("Yandex", """{"banner_id":""}"""))
        val view = banner(manager)
        // An empty banner_id fails the first load with "Invalid configuration" and counts no load.
        assertEquals(listOf("Invalid configuration"), errors.map { it.message })
        manager.assets = NativeAdAssets("Head", "Text", "", "", "")
        // With assets set on the manager, the next load falls back to a TextView of title and text
        // joined by a newline. That fallback counts as the first successful load.
        view.loadNextAd()
        idle()
        assertEquals("Head\nText", (view.getChildAt(0) as TextView).text.toString())
        assertEquals(1, loaded)
    }

    @Test
    fun adsOffFailsOnceAndShowsNothing() {
        val manager = manager(entry("Yandex", """{"banner_id":"yb"}"""))
        SdkContext.settings.adsEnabled = false
        val view = BannerAdView2(activity, manager).also { it.adListener = events }
        activity.setContentView(view)
        // Due tasks only, a bounded number: a load loop would keep idle() from returning.
        val looper = shadowOf(Looper.getMainLooper())
        // Runs at most 20 tasks that are already due, without moving the clock.
        repeat(20) { if (!looper.isIdle) looper.runOneTask() }
        assertEquals(0, loaded)
        // After a minute of simulated time, exactly one "Not supported" error has been reported
        // and the view has no child.
        idle(60000)
        assertEquals(listOf("Not supported"), errors.map { it.message })
        assertEquals(0 to 0, loaded to view.childCount)
    }

    @Test
    fun sizeChangeReloadsAndManualModeWaits() {
        val manager = manager(entry("Yandex", """{"banner_id":"B"}"""))
        val view = banner(manager)
        val old = view.yandex
        // A size change removes the old ad view and loads a new one. MEDIUM_RECTANGLE gives a
        // height of 250, and the load count goes from 1 to 2.
        view.size = AdSize.MEDIUM_RECTANGLE
        idle()
        assertNull(old.parent)
        assertEquals(2, loaded)
        assertEquals(250, view.yandex.layoutParams.height)

        // With loadMode 5, attaching a new view does not load; only the explicit loadNextAd does,
        // taking the count to 3.
        SdkContext.settings.loadMode = 5
        val manual = banner(manager)
        assertEquals(0, manual.childCount)
        manual.loadNextAd()
        idle()
        assertEquals(3, loaded)
    }

    @Test
    fun refreshLoadsTheNextAdUnlessPausedOrOff() {
        // refreshInterval is set before attaching. Each 10000 ms of simulated time then gives one
        // refresh with a new BannerAdView instance, unless the agent's refresh timer is paused.
        val view = banner(manager(entry("Yandex", """{"banner_id":"B"}"""))) { it.refreshInterval = 10 }
        val first = view.yandex
        idle(10000)
        assertEquals(2, loaded)
        assertNotSame(first, view.yandex)
        val agent = BannerView.currentAdOf(view)!!.agent
        agent.setRefreshTimerPause(true)
        idle(10000)
        assertEquals(2, loaded)
        agent.setRefreshTimerPause(false)
        idle(10000)
        assertEquals(3, loaded)
        // 3 is not accepted: it reads back as 0, and 30 seconds pass without a refresh.
        view.refreshInterval = 3
        assertEquals(0, view.refreshInterval)
        idle(30000)
        assertEquals(3, loaded)
    }

    @Test
    fun gravityPlacesTheAdAndDestroyReleasesIt() {
        val view = banner(manager(entry("Yandex", """{"banner_id":"B"}""")))
        val ad = view.yandex
        // The values are Android Gravity CENTER, BOTTOM and RIGHT in a 1000 by 500 box with a 320
        // by 50 ad. For example, CENTER gives ((1000-320)/2, (500-50)/2) = (340, 225), BOTTOM
        // gives top 500-50 = 450, and RIGHT gives left 1000-320 = 680.
        for ((gravity, place) in listOf(0x11 to (340 to 225), 0x50 to (0 to 450), 0x05 to (680 to 0))) {
            view.gravity = gravity
            view.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY))
            view.layout(0, 0, 1000, 500)
            assertEquals(place, ad.left to ad.top)
        }
        // destroy hides the view and detaches the ad at once. The ad's own child is removed only
        // after about 20 ms of looper time.
        view.destroy()
        assertEquals(View.GONE, view.visibility)
        assertNull(ad.parent)
        assertEquals(1, ad.childCount)
        idle(20)
        assertEquals(0, ad.childCount)
    }

    /**
     * Fails every request synchronously from requestAd, so each beginRequest ends in a load
     * failure.
     */
    class NoFill : BaseAdAgent("unit") {
        override fun requestAd() = onAdFailedToLoad("none", 3, -1)
        override fun showAd(activity: Activity) {}
    }

    @Test
    fun statusCodesAndPenalties() {
        val agent = NoFill()
        agent.beginRequest()
        idle(0)
        // The first no-fill gives status 33 and a penalty of about 30 s. The range allows for time
        // passing while the test runs.
        assertEquals(33, agent.statusCode)
        assertTrue(agent.penaltyTimeLeft in 29000..30000)
        agent.beginRequest()
        idle(0)
        // A second consecutive failure raises the penalty to about 40 s.
        assertTrue(agent.penaltyTimeLeft in 39000..40000)
        val waiting = object : BaseAdAgent("unit") {
            override fun requestAd() {}
            override fun showAd(activity: Activity) {}
        }
        // requestAd never answers, so after 2000 ms the timeout sets status 40.
        RequestTimeout().start(waiting)
        idle(2000)
        assertEquals(40, waiting.statusCode)
        // toggleIgnoreMode adds 70 to the status and a second call removes it, so 1 becomes 71 and
        // 3 becomes 73, and each returns to its start.
        for ((from, to) in listOf(1 to 71, 3 to 73)) {
            agent.statusCode = from
            agent.toggleIgnoreMode()
            assertEquals(to, agent.statusCode)
            agent.toggleIgnoreMode()
            assertEquals(from, agent.statusCode)
        }
    }

    @Test
    fun fullscreenResultsAndReloadAfterClose() {
        val json = """{"inter":[${entry("Yandex", """{"inter_id":"I"}""")}]}"""
        val manager = BannerManager.build(activity, "t", json, null)
        val results = ArrayList<Pair<AdType, String?>>()
        val ready = ArrayList<Ad>()
        val failed = ArrayList<String>()
        val listener = object : AdLoadListener {
            override fun onAdReady(ad: Ad) { ready += ad }
            override fun onAdFailed(message: String) { failed += message }
            override fun onComplete() {}
        }
        manager.addLoadCallback { type, error -> results += type to error }
        // A successful interstitial load reports (Interstitial, null) once to the load callback
        // and hands the ad, with identifier "I", to onAdReady.
        manager.load(AdType.Interstitial, listener)
        idle()
        assertEquals(listOf(AdType.Interstitial to null), results)
        assertEquals("I", ready.single().identifier)
        manager.show(activity, AdType.Interstitial, null)
        // The first show, which has no listener, uses the loaded ad. The second show finds nothing
        // ready and reports "Ad not ready" to its listener.
        manager.show(activity, AdType.Interstitial, listener)
        assertEquals(listOf("Ad not ready"), failed)
        idle(500)
        // Within 500 ms a second load result arrives without a new load call.
        assertEquals(List(2) { AdType.Interstitial to null }, results)
    }

    /**
     * Polls with real sleeps because the bid exchange answers from another thread. It gives up
     * after 5 seconds and then asserts the exact count.
     */
    private fun awaitLoaded(count: Int) {
        val end = System.currentTimeMillis() + 5000
        while (loaded < count && System.currentTimeMillis() < end) {
            idle(10)
            Thread.sleep(5)
        }
        assertEquals(count, loaded)
    }

    @Test
    fun bidRankedBesideTheWaterfall() {
        // The system property points the bidding client at this local exchange for the whole test
        // and is cleared in reset.
        BidExchange().use { exchange ->
            System.setProperty("velvovik.bidding.endpoint", exchange.endpoint)
            val bid = entry("Yandex", """{"banner_id":"BID","ssp_id":"s1"}""")
            // With a waterfall cpm of 0.5 the bid entry's unit "BID" is shown; with 5.0 the
            // waterfall unit "W" is shown.
            for ((cpm, shown) in listOf(0.5 to "BID", 5.0 to "W")) {
                val view = banner(manager(entry("Yandex", """{"banner_id":"W"}""", ""","cpm":$cpm"""), bid))
                awaitLoaded(1)
                assertEquals(shown, view.yandex.adUnitId)
                // Only a bid-served ad carries a content description starting with "markup:".
                assertEquals(shown == "BID", view.yandex.getChildAt(0).contentDescription.startsWith("markup:"))
                loaded = 0
            }
            // Each of the two managers sent exactly one request to the exchange.
            assertEquals(2, exchange.requests.size)
        }
    }
}
