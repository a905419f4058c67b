/*
 * Tests the Vungle adapter's native and rewarded agents against com.vungle.ads classes whose
 * BaseAd.served map supplies the data each placement id returns. The agents are wired to a minimal
 * MediationManager, a LoadResultListener and a ContentListener that all append to the events list,
 * so each test asserts the ordered sequence of load, payment and click events. A 4x4 PNG written
 * to a temporary file serves as the native icon. reset deletes the file and clears the served map
 * and the shared SDK state.
 */
package com.velvovik.vungle

import android.app.Activity
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import app.ads.AdError
import app.ads.AdSize
import app.ads.AdType
import app.ads.AdViewListener
import com.velvovik.adapters.vungle.VungleErrorMapper
import com.velvovik.adapters.vungle.VungleNativeAd
import com.velvovik.adapters.vungle.VungleNativeAdContent
import com.velvovik.adapters.vungle.VungleRewardedAd
import com.velvovik.internal.content.BaseContentWrapper
import com.velvovik.internal.content.ContentEvent
import com.velvovik.internal.content.ContentListener
import com.velvovik.internal.impl.BannerManager
import com.velvovik.internal.mediation.LoaderContext
import com.velvovik.internal.mediation.LoadResultListener
import com.velvovik.internal.mediation.MediationManager
import com.velvovik.internal.mediation.NetworkInfo
import com.velvovik.internal.services.CoreServices
import com.velvovik.mediation.BaseAdAgent
import com.velvovik.mediation.MediationAd
import com.velvovik.mediation.NativeAdData
import com.velvovik.sdk.android.R
import com.velvovik.sdk.nativead.NativeAdView
import com.vungle.ads.BaseAd
import com.vungle.ads.NativeAd
import com.vungle.ads.VungleError
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowLooper
import sdk.BannerAdView2
import sdk.SdkContext
import java.io.File
import java.util.concurrent.TimeUnit.MILLISECONDS

@RunWith(RobolectricTestRunner::class)
class VungleNativeTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val events = ArrayList<String>()
    /**
     * Reports Banner type and BANNER size, so agents built against it produce banner-sized views.
     */
    private val manager = object : MediationManager {
        override fun tag() = "Test"
        override fun removeAgent(agent: BaseAdAgent) {}
        override val context = activity
        override val adType = AdType.Banner
        override fun onAdStatusChanged(ad: MediationAd) {}
        override fun bannerSize() = AdSize.BANNER
    }
    private val results = object : LoadResultListener {
        override fun onLoaded(agent: BaseAdAgent) { events += "loaded" }
        override fun onFailed(agent: BaseAdAgent) { events += "failed" }
    }
    private val content = object : ContentListener {
        override var flags = 0
        override val eventListener = null
        override fun fail(agent: BaseAdAgent, error: Throwable) {}
        override fun shown(agent: BaseAdAgent) {}
        override fun complete() {}
        // Payments are recorded as "paid", and named events such as "Click" are recorded under
        // their own name.
        override fun record(agent: BaseAdAgent, event: ContentEvent) { events += "paid" }
        override fun emit(name: String, agent: BaseAdAgent) { events += name }
    }
    /**
     * Written when the test instance is created so its file URI can be served as the icon.
     */
    private val icon = File.createTempFile("icon", ".png").apply {
        outputStream().use { Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    @After
    fun reset() {
        BaseAd.served.clear()
        SdkContext.manager = null
        CoreServices.activity = null
        LoaderContext.context = null
        icon.delete()
    }

    /**
     * The non-null assertion throws if the id is missing, failing the test at the lookup.
     */
    private fun <T : View> View.find(id: Int) = findViewById<T>(id)!!

    /**
     * Runs only tasks already due without moving the clock, so the 10 ms content delay needs
     * idleMainLooper instead.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun request(): VungleNativeAd {
        // Seeds every asset field, then starts a request with cpm -1.0. On return the load
        // callback has run, but the content is not yet built.
        BaseAd.served["native-1"] = mapOf(
            "title" to "Title", "body" to "Body", "cta" to "Install", "sponsor" to "Sponsor",
            "rating" to 4.5, "icon" to Uri.fromFile(icon).toString(), "creativeId" to "cr-1"
        )
        val agent = VungleNativeAd("native-1", null)
        agent.initManager(manager, -1.0, NetworkInfo("Vungle"))
        agent.loadListener = results
        agent.contentListener = content
        agent.beginRequest()
        idle()
        return agent
    }

    /**
     * Adds the 10 ms after which the agent builds its content and reports the load.
     */
    private fun loaded() = request().also { ShadowLooper.idleMainLooper(10, MILLISECONDS) }

    @Test
    fun contentIsBuilt10msAfterTheLoadCallback() {
        val agent = request()
        // The ad counts as cached only after the 10 ms delay, and "loaded" is reported exactly
        // once.
        assertFalse(agent.isAdCached())
        ShadowLooper.idleMainLooper(10, MILLISECONDS)
        assertTrue(agent.isAdCached())
        assertEquals(listOf("loaded"), events)
        val view = agent.view as NativeAdView
        fun text(id: Int) = view.find<TextView>(id).text.toString()
        assertEquals("Title", text(R.id.app_name_text))
        // The body is expected in txtSponsorText, the call to action in app_description_text and
        // the sponsor in native_ad_price. The assertions fix this mapping.
        assertEquals("Body", text(R.id.txtSponsorText))
        assertEquals("Install", text(R.id.app_description_text))
        assertEquals("Sponsor", text(R.id.native_ad_price))
        assertEquals(4.5f, view.find<RatingBar>(R.id.native_ad_stars).rating, 0.01f)
        assertEquals(Uri.fromFile(icon), (view.nativeAd as NativeAdData).iconUri)
        assertEquals("cr-1", agent.creativeIdentifier)
        // The icon is read off the main thread and set on it.
        val iconView = view.find<ImageView>(R.id.native_ad_icon)
        // Waits up to 100 rounds of 20 ms, about 2 seconds. Each round's idle runs the task that
        // sets the decoded bitmap on the main thread.
        for (i in 0 until 100) {
            if (iconView.drawable != null) break
            Thread.sleep(20)
            idle()
        }
        assertNotNull(iconView.drawable)
    }

    @Test
    fun bannerViewOfAManagerFromJsonShowsTheNativeAd() {
        BaseAd.served["native-2"] = mapOf("title" to "Title")
        // The settings JSON is escaped by hand because it is embedded as a string inside the unit
        // config.
        val settings = """{\"app_id\":\"app\",\"native_id\":\"native-2\"}"""
        val manager = BannerManager.build(activity, "native", """{"banner":[{"net":"Vungle","settings":"$settings"}]}""", null)
        idle()
        val banner = BannerAdView2(activity, manager)
        banner.adListener = object : AdViewListener {
            override fun didLoadAd(view: BannerAdView2) { events += "shown" }
            override fun didFailToReceiveAd(view: BannerAdView2, error: AdError) { events += error.message }
        }
        activity.setContentView(banner)
        // 100 ms of looper time covers network initialization, the load and the 10 ms content
        // build.
        ShadowLooper.idleMainLooper(100, MILLISECONDS)
        assertEquals(listOf("shown"), events)
        assertEquals("Title", (banner.getChildAt(0) as NativeAdView).find<TextView>(R.id.app_name_text).text.toString())
    }

    @Test
    fun impressionPaysClickReportsAndAnEarlierAdIsIgnored() {
        val agent = loaded()
        val view = agent.view as NativeAdView
        activity.setContentView(view)
        view.find<TextView>(R.id.app_name_text).performClick()
        // By the time the title click is handled, the listener has received "paid" and then
        // "Click".
        assertEquals(listOf("loaded", "paid", "Click"), events)

        // A second load callback for an agent that already has content keeps the existing creative
        // id and view.
        agent.onAdLoaded(NativeAd(activity, "native-1"))
        ShadowLooper.idleMainLooper(10, MILLISECONDS)
        assertEquals("cr-1", agent.creativeIdentifier)
        assertSame(view, agent.view)
    }

    @Test
    fun downloadsCountIsShortened() {
        val data = VungleNativeAdContent(NativeAd(activity, "native-1"))
        // Counts are truncated to a whole unit: 1500 gives "1K" rather than "2K", and 2500000
        // gives "2M". A count under 1000, such as 999, gives no text.
        data.setDownloadsCount(1500)
        assertEquals("1K", data.downloadsText)
        data.setDownloadsCount(2500000)
        assertEquals("2M", data.downloadsText)
        data.setDownloadsCount(999)
        assertNull(data.downloadsText)
    }

    @Test
    fun destroyedContentFailsTheLoadAndDisposeUnregistersOnTheMainThread() {
        val agent = loaded()
        val destroyed = VungleNativeAdContent(NativeAd(activity, "native-1"))
        destroyed.destroy()
        // Destroyed content cannot build a view. After idle, the agent reports "failed" with
        // status 30.
        assertNull(destroyed.createAdView(agent, AdSize.BANNER))
        idle()
        assertEquals(listOf("loaded", "failed"), events)
        assertEquals(30, agent.statusCode)

        val title = agent.view!!.find<TextView>(R.id.app_name_text)
        // disposeAd removes the click listener only after a 15 ms main-thread delay, and the agent
        // is no longer cached afterwards.
        agent.disposeAd()
        assertTrue(title.hasOnClickListeners())
        ShadowLooper.idleMainLooper(15, MILLISECONDS)
        assertFalse(title.hasOnClickListeners())
        assertFalse(agent.isAdCached())
    }

    @Test
    fun errorMapperGivesTheLoadAndShowErrors() {
        val agent = VungleRewardedAd("reward-1", null)
        agent.initManager(manager, -1.0, NetworkInfo("Vungle"))
        // Reports one load error, runs due tasks and returns the status it left on the agent.
        fun load(code: Int): Int {
            VungleErrorMapper.reportLoadError(agent, VungleError(code, "m$code"))
            idle()
            return agent.statusCode
        }
        // The expected mapping is 2 to 36, 10001 to 33, 10011 to 32, anything else such as 99 to
        // 30, and 304 to 0 with error "Ad Expired".
        assertEquals(36, load(2))
        assertEquals(33, load(10001))
        assertEquals(32, load(10011))
        assertEquals(30, load(99))
        assertEquals(0, load(304))
        assertEquals("Ad Expired", agent.error)

        val wrapper = BaseContentWrapper(AdType.Rewarded, manager, null)
        agent.contentListener = wrapper
        // Code 307 is reported as a java.lang.Error carrying the SDK message. Code 99 is reported
        // as the VungleError itself, as the logged "Show failed" lines show.
        VungleErrorMapper.reportShowError(agent, VungleError(307, "m307"))
        VungleErrorMapper.reportShowError(agent, VungleError(99, "m99"))
        idle()
        val shown = ShadowLog.getLogsForTag("CAS.AI").map { it.msg }.filter { "Show failed" in it }
        assertEquals(listOf("java.lang.Error: m307", "com.vungle.ads.VungleError: m99"), shown.map { it.substringAfter("failed: ") })
    }
}
