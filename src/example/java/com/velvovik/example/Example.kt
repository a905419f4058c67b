/*
 * Drives the ad code from four sides in one Robolectric test and prints what each side sees. It
 * sets SDK-wide settings, builds a manager, attaches a banner, and loads and shows a rewarded ad
 * through the manager. It then repeats load and show through the Unreal bridge, sends a broadcast
 * to the alarm receiver, and resolves two use cases from a freshly built service registry. Every
 * step shares the main looper, so after each asynchronous call the test idles it; that lets posted
 * work run before the next println reads the result. Nothing is asserted, so the printed output is
 * the whole result.
 */
package com.velvovik.example

import android.app.Activity
import android.content.Intent
import android.os.Looper
import app.ads.Ad
import app.ads.AdError
import app.ads.AdLoadListener
import app.ads.AdNetworkRegistry
import app.ads.AdSize
import app.ads.AdType
import app.ads.AdViewListener
import com.cyratec.robogol.AlarmReceiver
import com.unity3d.ads.core.domain.InitializeBoldSDK
import com.unity3d.ads.core.domain.Load
import com.unity3d.services.core.di.ServiceKey
import com.unity3d.services.core.di.createServicesRegistry
import com.velvovik.internal.impl.BannerManager
import com.velvovik.plugin.unreal.CASUEvent
import com.velvovik.plugin.unreal.UnrealBridge
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import sdk.BannerAdView2
import sdk.SdkContext
import java.time.Duration

/**
 * Plays each host under Robolectric: an app, the Unreal Engine, Android's alarm, and the Unity Ads
 * SDK. Run with `mvn -B test -Dtest=Example`.
 */
@RunWith(RobolectricTestRunner::class)
class Example {
    /**
     * setup() creates, starts and resumes the activity, so views can be attached to it and it can
     * be passed to calls that need an Activity.
     */
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    /**
     * Advances the main looper's clock by ms milliseconds (500 by default) and runs every task due
     * by then, delayed posts included.
     */
    private fun idle(ms: Long = 500) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    @Test
    fun run() {
        println("== As an app")
        println("available networks: ${AdNetworkRegistry.getAvailableNetworks()}")
        SdkContext.settings.setDebugMode(false)
        SdkContext.settings.bannerRefreshInterval = 60
        SdkContext.settings.isMuted = true
        // The callback prints describe() once the manager is built; the idle that follows lets
        // work posted during the build run before the banner uses the manager.
        val manager = BannerManager.build(activity, "demo") { println("manager built: ${it.describe()}") }
        idle()
        val banner = BannerAdView2(activity, manager)
        banner.size = AdSize.BANNER
        banner.adListener = object : AdViewListener {
            override fun didLoadAd(view: BannerAdView2) = println("didLoadAd: ${view.size}")
            override fun didFailToReceiveAd(view: BannerAdView2, error: AdError) = println("didFailToReceiveAd: ${error.message}")
        }
        // Attaching the banner to the window and then idling gives it time to load, so
        // getChildAt(0) shows which view it holds; the safe calls print null when it has no child.
        activity.setContentView(banner)
        idle()
        println("banner shows: ${banner.getChildAt(0)?.javaClass?.name}")
        val listener = object : AdLoadListener {
            override fun onAdLoaded(ad: Ad) = println("onAdLoaded: ${ad.network} ${ad.identifier}")
            override fun onAdReady(ad: Ad) = println("onAdReady: ${ad.network} cpm ${ad.cpm}")
            override fun onAdFailed(message: String) = println("onAdFailed: $message")
            override fun onAdOpened() = println("onAdOpened")
            override fun onComplete() = println("onComplete")
            override fun onClosed() = println("onClosed")
        }
        // Load and show share one listener and each is followed by an idle, so their callbacks
        // print in call order.
        manager.load(AdType.Rewarded, listener)
        idle()
        manager.show(activity, AdType.Rewarded, listener)
        idle()

        println("== As the Unreal Engine")
        // Cleared first, so the dump at the end of this section lists only the events recorded by
        // these bridge calls.
        CASUEvent.events.clear()
        UnrealBridge.initialize(activity, "demo")
        idle()
        println("ready: ${UnrealBridge.isReady()}")
        UnrealBridge.load(2)
        idle()
        UnrealBridge.show(2)
        idle()
        // Unlike the first pair, load(3) and show(3) run back to back with a single idle after
        // both.
        UnrealBridge.load(3)
        UnrealBridge.show(3)
        idle()
        println("impression of the rewarded ad: ${UnrealBridge.getImpression(2).network}")
        CASUEvent.events.forEach { println("CASUEvent.callback${it.contentToString()}") }

        println("== As Android")
        val app = RuntimeEnvironment.getApplication()
        ShadowEnvironment.addExternalDir("sdcard")
        // The Intent names AlarmReceiver by class, so only that receiver gets the broadcast. After
        // idling, the shadow application returns the next service start it recorded, or null.
        app.sendBroadcast(Intent().setClassName(app, AlarmReceiver::class.java.name))
        idle()
        println("started service: ${shadowOf(app).nextStartedService?.component?.className}")

        println("== As the Unity Ads SDK")
        // Both use cases are looked up with an empty name, the default name that single and
        // factory register under. resolveService throws IllegalStateException when no entry has
        // that key.
        val registry = createServicesRegistry(app)
        println("InitializeBoldSDK: ${registry.resolveService<Any>(ServiceKey("", InitializeBoldSDK::class)).javaClass.name}")
        println("Load: ${registry.resolveService<Any>(ServiceKey("", Load::class)).javaClass.name}")
    }
}
