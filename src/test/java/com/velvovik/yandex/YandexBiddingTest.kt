/*
 * Tests Yandex bidding against a local BidExchange. Its endpoint is passed through the
 * "velvovik.bidding.endpoint" system property, which setUp sets before CoreServices.init and
 * tearDown clears. bid() builds a BiddingAdapter from YandexAdapter.initBidding, requests one bid
 * and waits until onBidResult fires. The exchange records every request body and notice, so the
 * tests inspect the OpenRTB-style JSON sent and when win notices arrive. await polls with real
 * sleeps because results arrive off the main thread.
 */
package com.velvovik.yandex

import android.app.Activity
import android.os.Looper
import app.ads.AdSize
import com.velvovik.adapters.yandex.YandexAdHelper
import com.velvovik.adapters.yandex.YandexAdapter
import com.velvovik.adapters.yandex.YandexBannerAd
import com.velvovik.adapters.yandex.YandexBiddingAdapter
import com.velvovik.internal.mediation.NetworkInfo
import com.velvovik.internal.services.CoreServices
import com.velvovik.mediation.bidding.BidNotice
import com.velvovik.mediation.bidding.BidRequest
import com.velvovik.mediation.bidding.BiddingAdapter
import com.yandex.exchange.BidExchange
import com.yandex.mobile.ads.banner.BannerAdSize
import com.yandex.mobile.ads.common.AdType
import com.yandex.mobile.ads.common.BidderTokenLoadListener
import com.yandex.mobile.ads.common.BidderTokenLoader
import com.yandex.mobile.ads.common.BidderTokenRequestConfiguration
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class YandexBiddingTest {
    private lateinit var exchange: BidExchange
    private val context get() = RuntimeEnvironment.getApplication()
    /**
     * The banner unit B1, rewarded unit R4 and ssp id all come from this settings JSON.
     */
    private val settings = NetworkInfo("Yandex", "", """{"banner_id":"B1","reward_id":"R4","ssp_id":"ssp1"}""", 0)

    @Before
    fun setUp() {
        exchange = BidExchange()
        System.setProperty("velvovik.bidding.endpoint", exchange.endpoint)
        CoreServices.init(context)
    }

    @After
    fun tearDown() {
        System.clearProperty("velvovik.bidding.endpoint")
        exchange.close()
    }

    private fun await(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        assertTrue(done())
    }

    /**
     * Type 1 is sent as ad_type "banner" and type 4 as "rewarded", and 8 is reported as NATIVE.
     * The result callback must fire exactly once per request.
     */
    private fun bid(type: Int, size: AdSize?): BiddingAdapter {
        val adapter = YandexAdapter().initBidding(type, settings, size)!!
        var results = 0
        adapter.onBidResult = { results++ }
        adapter.requestBid(BidRequest(context, size))
        await { results > 0 }
        assertEquals(1, results)
        return adapter
    }

    private fun imp(request: JSONObject) = request.getJSONArray("imp").getJSONObject(0)

    @Test
    fun bannerAndRewardedRequestBodies() {
        val banner = bid(1, AdSize.BANNER)
        val request = exchange.requests[0].getJSONObject("request")
        val imp = imp(request)
        assertEquals("B1", imp.getString("tagid"))
        assertEquals("banner", imp.getJSONObject("ext").getString("ad_type"))
        // A banner impression has instl and rwdd both 0 and a 320 by 50 banner object.
        assertEquals(0, imp.getInt("instl"))
        assertEquals(0, imp.getInt("rwdd"))
        assertEquals(320, imp.getJSONObject("banner").getInt("w"))
        assertEquals(50, imp.getJSONObject("banner").getInt("h"))
        assertTrue(request.has("app") && request.has("user") && request.has("device"))
        var token: String? = null
        // A token loaded separately with the same parameters and size must equal the signal in
        // data[0].segment[0], so the request carries a bidder token built the same way.
        val config = BidderTokenRequestConfiguration.Builder(AdType.BANNER)
            .setParameters(YandexAdHelper.createParameters())
            .setBannerAdSize(BannerAdSize.fixedSize(context, 320, 50)).build()
        BidderTokenLoader.loadBidderToken(context, config, object : BidderTokenLoadListener {
            override fun onBidderTokenFailedToLoad(failureReason: String) {}
            override fun onBidderTokenLoaded(bidderToken: String) { token = bidderToken }
        })
        await { token != null }
        val signal = request.getJSONArray("data").getJSONObject(0).getJSONArray("segment").getJSONObject(0)
        assertEquals(token, signal.getString("signal"))
        // After a successful bid the adapter holds status 3 and a cpm of 1.0.
        assertEquals(3, banner.statusCode)
        assertEquals(1.0, banner.cpm, 0.0)

        bid(4, null)
        val rewarded = imp(exchange.requests[1].getJSONObject("request"))
        assertEquals("R4", rewarded.getString("tagid"))
        assertEquals("rewarded", rewarded.getJSONObject("ext").getString("ad_type"))
        // A rewarded impression sets instl and rwdd to 1 and carries no banner object.
        assertEquals(1, rewarded.getInt("instl"))
        assertEquals(1, rewarded.getInt("rwdd"))
        assertFalse(rewarded.has("banner"))
    }

    @Test
    fun winningBidAgentLoadsAndTracksNotice() {
        val adapter = bid(1, AdSize.BANNER)
        val bidId = adapter.bidResponse!!.bidId!!
        // The win notice is given before the agent is created; the agent then loads the bid's ad.
        adapter.onBidNotice(BidNotice(true, bidId))
        val agent = adapter.createAdAgent() as YandexBannerAd
        agent.beginRequest()
        await { agent.statusCode == 3 }
        val view = agent.view!!
        // The loaded view's first child carries the adapter's signal data as its content
        // description.
        assertEquals(adapter.getSignalData(), view.getChildAt(0).contentDescription)
        // Loading alone sends nothing to the exchange; the notice with the bid id arrives only
        // after the view is attached to an activity.
        assertTrue(exchange.notices.isEmpty())
        Robolectric.buildActivity(Activity::class.java).setup().get().setContentView(view)
        await { exchange.notices.contains(bidId) }
    }

    @Test
    fun lossAndRequestFailures() {
        val adapter = bid(1, AdSize.BANNER)
        // A loss clears bidResponse and resets cpm and status to 0.
        adapter.onBidNotice(BidNotice(false, adapter.bidResponse!!.bidId))
        assertNull(adapter.bidResponse)
        assertEquals(0.0, adapter.cpm, 0.0)
        assertEquals(0, adapter.statusCode)

        var results = 0
        // With an empty ssp id the bid fails synchronously, before any await, with status 36 and
        // sends no request.
        val noSsp = YandexBiddingAdapter(1, settings, "B1", "")
        noSsp.onBidResult = { results++ }
        noSsp.requestBid(BidRequest(context, AdSize.BANNER))
        assertEquals(1, results)
        assertEquals("Endpoint is not configured properly", noSsp.error)
        assertEquals(36, noSsp.statusCode)

        val native = YandexBiddingAdapter(8, settings, "N8", "ssp1")
        native.onBidResult = { results++ }
        // Type 8 fails asynchronously with status 30. The exchange still holds only the first
        // request, so neither failure reached it.
        native.requestBid(BidRequest(context, null))
        await { results == 2 }
        assertEquals("Bidding is not supported for NATIVE", native.error)
        assertEquals(30, native.statusCode)
        assertEquals(1, exchange.requests.size)
    }
}
