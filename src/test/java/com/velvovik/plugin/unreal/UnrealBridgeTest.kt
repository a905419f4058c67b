/*
 * Checks the Unreal bridge. UnrealBridge.initialize builds the "demo" manager and installs its
 * controller as CoreServices.contextProvider. Every result reaches Unreal as an int triple
 * appended to CASUEvent.events, and events() drains that list. UnrealCallbackTask.create(target,
 * action).run() runs a numbered action directly, so tests can repeat building (110) and
 * configuration delivery (111) outside the normal flow. reset restores the original context
 * provider and clears the shared manager, activity, counters and events.
 */
package com.velvovik.plugin.unreal

import android.app.Activity
import android.view.View
import app.ads.AdType
import app.ads.ManagerConfig
import app.ads.ManagerRequest
import com.velvovik.internal.services.CoreServices
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowLooper
import sdk.SdkContext
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class UnrealBridgeTest {
    private lateinit var activity: Activity
    /**
     * Captured before initialize replaces it, so reset can put the original provider back.
     */
    private val provider = CoreServices.contextProvider

    private val controller get() = UnrealBridge.controller

    /** Runs the main thread's work of the next second (the SDK posts with short delays). */
    private fun idle() = ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)

    /** The events Unreal received since the last call. */
    private fun events(): List<List<Int>> = CASUEvent.events.map { it.toList() }.also { CASUEvent.events.clear() }

    @Before
    fun initialize() {
        CASUEvent.events.clear()
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        UnrealBridge.initialize(activity, "demo")
        idle()
    }

    @After
    fun reset() {
        CoreServices.contextProvider = provider
        CoreServices.activity = null
        CoreServices.impressionDepth = 0
        CoreServices.lifetimeRevenue = 0
        SdkContext.manager = null
        CASUEvent.events.clear()
    }

    @Test
    fun initializeDeliversConfig() {
        val request = UnrealBridge.request
        assertTrue(ShadowLog.getLogsForTag("CAS.AI").any { it.msg == "Build manager demo (Unreal true, orientation 1, muted false)" })
        assertSame(controller, CoreServices.contextProvider)
        // Initialization is expected to produce exactly two events, (6, 10, 3) followed by (6, 9,
        // 0).
        assertEquals(listOf(listOf(6, 10, 3), listOf(6, 9, 0)), events())
        assertTrue(UnrealBridge.isReady())
        assertEquals("demo", UnrealBridge.getPrimaryId())
        assertEquals("", UnrealBridge.getSecondaryId())
        // Readiness follows each configuration delivered.
        controller.onConfig(ManagerConfig(null, "user", false))
        // A config with a null primary id makes the bridge not ready, and the ids read back as ""
        // and "user".
        assertFalse(UnrealBridge.isReady())
        assertEquals("", UnrealBridge.getPrimaryId())
        assertEquals("user", UnrealBridge.getSecondaryId())
        // 111 hands the built manager's configuration over again.
        UnrealCallbackTask.create(request, 111).run()
        // Re-delivering the built manager's config makes the bridge ready again and emits (6, 9,
        // 0) once more.
        assertTrue(UnrealBridge.isReady())
        assertEquals(listOf(listOf(6, 9, 0), listOf(6, 9, 0)), events())
    }

    @Test
    fun statusSetsReadiness() {
        events()
        controller.onManagerStatus(3)
        assertTrue(controller.isReady())
        // Status 3 makes the controller ready and status 2 does not. Each status is forwarded as
        // (6, 10, status).
        controller.onManagerStatus(2)
        assertFalse(controller.isReady())
        assertEquals(listOf(listOf(6, 10, 3), listOf(6, 10, 2)), events())
        // A request without an ad unit builds nothing and reports status 2.
        val bare = ManagerRequest(true).withListener(controller)
        // With no ad unit in the request, both build (110) and re-delivery (111) leave the manager
        // null and each report status 2.
        UnrealCallbackTask.create(bare, 110).run()
        UnrealCallbackTask.create(bare, 111).run()
        assertNull(bare.manager)
        assertEquals(listOf(listOf(6, 10, 2), listOf(6, 10, 2)), events())
    }

    @Test
    fun loadResultsReachWrappers() {
        events()
        UnrealBridge.load(2)
        idle()
        // load(2) produces one LOADED event for format 2 once the posted work has run.
        assertEquals(listOf(listOf(2, UnrealFullscreenAd.LOADED, 0)), events())
        controller.onAdFailedToLoad(AdType.Interstitial, "No Fill")
        controller.onAdFailedToLoad(AdType.Banner, "No Fill")
        controller.onAdLoaded(AdType.Banner)
        // Of the three callbacks, only the interstitial failure reaches Unreal, as (1, FAILED, 3).
        // The banner failure and banner load produce no event here.
        assertEquals(listOf(listOf(1, UnrealFullscreenAd.FAILED, 3)), events())
    }

    @Test
    fun bannerActionsRunOnUiThread() {
        UnrealBridge.load(3)
        idle()
        // The loaded banner view is added to the activity's content frame but stays GONE until
        // show(3). destroy(3) drops it from both the controller and its parent.
        val view = controller.banner.view!!
        assertEquals(AdType.Banner, UnrealBridge.getImpression(3).adType)
        assertSame(activity.findViewById<View>(android.R.id.content), view.parent)
        assertEquals(View.GONE, view.visibility)
        UnrealBridge.show(3)
        assertEquals(View.VISIBLE, view.visibility)
        UnrealBridge.hide(3)
        assertEquals(View.GONE, view.visibility)
        UnrealBridge.destroy(3)
        assertNull(controller.banner.view)
        assertNull(view.parent)

        ShadowLog.clear()
        // Once the banner is destroyed, action 110 logs "110 Callback failed" and an unknown
        // action 99 is logged and skipped.
        UnrealCallbackTask.create(controller.banner, 110).run()
        UnrealCallbackTask.create(controller.banner, 99).run()
        val logs = ShadowLog.getLogsForTag("CAS.AI").map { it.msg }
        assertTrue(logs.contains("110 Callback failed"))
        assertTrue(logs.contains("Unreal bridge callback skipped with invalid action 99"))
    }

    @Test
    fun impressionPerFormat() {
        UnrealBridge.load(2)
        idle()
        UnrealBridge.show(2)
        idle()
        val impression = UnrealBridge.getImpression(2)
        assertSame(controller.rewarded.lastImpression, impression)
        assertEquals(AdType.Rewarded, impression.adType)
        // Format 9 is rejected as unsupported. Format 1 has had no impression in this test, so
        // both calls throw IllegalArgumentException with the exact messages given.
        for ((type, message) in listOf(9 to "Not supported ad type: 9", 1 to "Impression not found for Ad Type: 1")) {
            try {
                UnrealBridge.getImpression(type)
                fail()
            } catch (e: IllegalArgumentException) {
                assertEquals(message, e.message)
            }
        }
    }
}
