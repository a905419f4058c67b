/*
 * Exercises the SDK's global settings under Robolectric: network registry lookups, debug mode,
 * mute propagation to adapters, privacy values with persistence and rejection of invalid values,
 * and ad interval limits with remote overrides. Every test works on process-wide objects
 * (SdkContext.settings, CoreServices.privacySettings and the adapters held by CoreServices).
 * Because of that, init runs CoreServices.init before each test, and reset puts debug, mute and
 * all three privacy fields back to their defaults afterwards. Without the reset, one test's state
 * would carry into the next.
 */
package com.velvovik.core

import android.content.Context
import app.ads.AdNetworkRegistry
import com.velvovik.adapters.probe.ProbeAdapter
import com.velvovik.internal.RemoteSettings
import com.velvovik.internal.impl.AdsSettings
import com.velvovik.internal.services.CoreServices
import org.junit.After
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog
import sdk.SdkContext

@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    private val app = RuntimeEnvironment.getApplication()
    private val settings = SdkContext.settings
    /**
     * Both references are taken once per test instance. The assertions made after
     * CoreServices.init is called again still read through this same privacy reference.
     */
    private val privacy = CoreServices.privacySettings

    @Before
    fun init() = CoreServices.init(app)

    @After
    fun reset() {
        settings.setDebugMode(false)
        settings.isMuted = false
        // Zero is what all three privacy fields hold after a fresh start, as the restore check in
        // privacyIsSavedAndRestored also assumes.
        privacy.gdprConsent = 0; privacy.ccpaStatus = 0; privacy.taggedAudience = 0
    }

    @Test
    fun networkRegistry() {
        assertEquals(listOf("Vungle", "Yandex"), AdNetworkRegistry.getAvailableNetworks())
        assertFalse(AdNetworkRegistry.isAvailable(""))
        assertFalse(AdNetworkRegistry.isAvailable("Nope"))
        assertEquals("LiftoffMonetize", AdNetworkRegistry.toSdkName("Vungle"))
        // An unknown name passes through toSdkName unchanged, while a known one such as "Vungle"
        // maps to a different SDK name.
        assertEquals("Nope", AdNetworkRegistry.toSdkName("Nope"))
        assertEquals("27.8.0.0", AdNetworkRegistry.getSdkVersions()["Yandex"])
    }

    @Test
    fun debugMode() {
        settings.setDebugMode(true)
        assertTrue(CoreServices.debugLogs && settings.debugMode)
        settings.setDebugMode(false)
        assertFalse(CoreServices.debugLogs || settings.debugMode)
    }

    @Test
    fun muteReachesAdaptersOncePerChange() {
        val probe = CoreServices.adapters.findAdapter("Probe") as ProbeAdapter
        // findAdapter must return the same instance on every call, or the notifications recorded
        // in probe.muted would land on another object.
        assertSame(probe, CoreServices.adapters.findAdapter("Probe"))
        // Setting false first gives a known starting value before the recorded list is cleared.
        settings.isMuted = false
        probe.muted.clear()
        settings.isMuted = true
        // The repeated true is expected to send no second notification, so the sequence true,
        // true, false yields exactly [true, false].
        settings.isMuted = true
        settings.isMuted = false
        assertEquals(listOf(true, false), probe.muted)
    }

    @Test
    fun privacyIsSavedAndRestored() {
        settings.setDebugMode(true)
        settings.gdprConsent = 1
        settings.setCcpaPrivacyString(2)
        settings.setTaggedAudience(1)
        // Values 3 for GDPR and -1 for CCPA are out of range: the stored values stay 1 and 2, and
        // each rejection is logged under the "CAS.AI" tag.
        settings.gdprConsent = 3
        settings.setCcpaPrivacyString(-1)
        assertEquals(listOf(1, 2, 1), listOf(privacy.gdprConsent, privacy.ccpaStatus, privacy.taggedAudience))
        val logs = ShadowLog.getLogsForTag("CAS.AI").map { it.msg }
        assertTrue(logs.containsAll(listOf("AdsSettings: GDPR User consent 3 (Invalid value ignored)",
            "AdsSettings: CCPA User opt -1 (Invalid value ignored)")))
        // A new process starts from the defaults and reads the saved values back.
        privacy.gdprConsent = 0; privacy.ccpaStatus = 0; privacy.taggedAudience = 0
        // Calling init again reads the saved values. GDPR and CCPA come back as 1 and 2, but
        // taggedAudience comes back 0, so only the first two are expected to persist.
        CoreServices.init(app)
        assertEquals(listOf(1, 2, 0), listOf(privacy.gdprConsent, privacy.ccpaStatus, privacy.taggedAudience))
        assertEquals(1, settings.gdprConsent)
    }

    private fun intervals(s: AdsSettings) = listOf(s.bannerRefreshInterval, s.interstitialInterval, s.trialAdFreeInterval)

    @Test
    fun intervalsAndRemoteSettings() {
        val local = AdsSettings()
        // The defaults are 30 for banner refresh and 0 for the other two intervals.
        assertEquals(listOf(30, 0, 0), intervals(local))
        local.bannerRefreshInterval = -5
        local.interstitialInterval = 20
        // A negative banner interval is stored as 0, while 20 for interstitial is kept as given.
        assertEquals(listOf(0, 20), listOf(local.bannerRefreshInterval, local.interstitialInterval))
        local.loadMode = 5
        // After remote values (10, 0, -1) are applied, the setters for the first two fields have
        // no effect. Banner stays 10 and interstitial stays 0 even though both are set to 99.
        // trialAdFreeInterval, which got -1 remotely, still accepts the local 7.
        local.applyRemoteSettings(RemoteSettings(10, 0, -1))
        local.bannerRefreshInterval = 99
        local.interstitialInterval = 99
        local.trialAdFreeInterval = 7
        assertEquals(listOf(10, 0, 7), intervals(local))
        // loadMode is persisted in this shared-preferences file under "pref_load_mode", so a new
        // AdsSettings built from default RemoteSettings reads 5 back.
        val prefs = app.getSharedPreferences("com.cleversolutions.ads.file", Context.MODE_PRIVATE)
        assertEquals(5, prefs.getInt("pref_load_mode", -1))
        val next = AdsSettings()
        next.applyRemoteSettings(RemoteSettings())
        assertEquals(5, next.loadMode)
        // With no app context, remote values (10, 10, 10) are not applied and the defaults 30, 0,
        // 0 remain.
        CoreServices.appContext = null
        val noContext = AdsSettings()
        noContext.applyRemoteSettings(RemoteSettings(10, 10, 10))
        assertEquals(listOf(30, 0, 0), intervals(noContext))
    }
}
