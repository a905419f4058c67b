/*
 * Holds the SDK-wide ad configuration: mute state, privacy choices, banner refresh, interstitial
 * and trial ad free intervals, load mode and whether ads are enabled. Privacy setters accept only
 * values in 0..2 and hand them to CoreServices.privacySettings; GDPR and CCPA choices are also
 * persisted through PrivacyPrefs. The interval setters write the same backing fields that
 * applyRemoteSettings fills. Each remote value also sets a bit in remoteLocks, and that bit then
 * blocks the matching local setter. Changes are logged only while CoreServices.debugLogs is on.
 */
package com.velvovik.internal.impl

import android.content.Context
import android.util.Log
import app.ads.AdSettingsHolder
import com.velvovik.internal.DebugSettings
import com.velvovik.internal.ErrorLog
import com.velvovik.internal.RemoteSettings
import com.velvovik.internal.bidding.BiddingLog
import com.velvovik.internal.consent.ConsentLog
import com.velvovik.internal.content.InterstitialTimer
import com.velvovik.internal.services.CoreServices
import com.velvovik.internal.services.PrivacyPrefs

class AdsSettings : AdSettingsHolder, DebugSettings {

    override val name: String
        get() = "AdsSettings"

    @JvmField
    var adsEnabled: Boolean? = null

    // Values fixed by remote settings: 1 banner refresh, 2 interstitial interval, 4 trial ad free interval
    @JvmField
    var remoteLocks = 0

    /**
     * Stays -1 until a setter or applyRemoteSettings writes it. Both store only values of 0 or
     * more, so the getter's fallback of 30 applies only before the first write; interstitialSec
     * and trialAdFreeSec follow the same pattern with a fallback of 0.
     */
    @JvmField
    var bannerRefreshSec = -1
    @JvmField
    var interstitialSec = -1

    @JvmField
    var trialAdFreeSec = -1

    @JvmField
    var loadModeValue = -1

    @JvmField
    var muted = false

    @JvmField
    var entrySet: MutableSet<Any> = HashSet()

    override val debugMode: Boolean
        get() = CoreServices.debugLogs

    override fun setDebugMode(value: Boolean) {
        CoreServices.updateDebugMode(value)
        // The flag is read after updateDebugMode has run, so whether the message appears depends
        // on the resulting debug state.
        if (CoreServices.debugLogs) {
            Log.println(Log.DEBUG, "CAS.AI", "AdsSettings: Debug Verbose logs = $value")
        }
    }

    override var isMuted: Boolean
        get() = muted
        set(value) {
            // Adapters are told only when the value actually changes, so assigning the same value
            // twice makes a single call.
            if (muted != value) {
                muted = value
                CoreServices.adapters.setMuted(value)
                if (CoreServices.debugLogs) {
                    ConsentLog.log("AdsSettings", ": ", "Mute = $value", Log.DEBUG, "CAS.AI")
                }
            }
        }

    override var gdprConsent: Int
        get() = CoreServices.privacySettings.gdprConsent.coerceAtLeast(0)
        set(value) {
            // Logging happens before validation, so an out-of-range value such as 7 is still
            // reported. The range check then drops it without touching the stored consent.
            if (CoreServices.debugLogs) {
                Log.println(
                    Log.DEBUG, "CAS.AI",
                    "AdsSettings: " + "GDPR User consent " + when (value) {
                        0 -> "undefined"
                        1 -> "accepted"
                        2 -> "denied"
                        else -> "$value (Invalid value ignored)"
                    }
                )
            }
            if (value !in 0..2) return
            CoreServices.privacySettings.gdprConsent = value
            PrivacyPrefs.save(value, "privacy_gdpr")
        }

    override fun setCcpaPrivacyString(value: Int) {
        if (CoreServices.debugLogs) {
            Log.println(
                Log.DEBUG, "CAS.AI",
                "AdsSettings: " + "CCPA User opt " + when (value) {
                    0 -> "undefined"
                    1 -> "OUT sale"
                    2 -> "IN sale"
                    else -> "$value (Invalid value ignored)"
                }
            )
        }
        if (value !in 0..2) return
        CoreServices.privacySettings.ccpaStatus = value
        PrivacyPrefs.save(value, "privacy_ccpa")
    }

    override fun setTaggedAudience(value: Int) {
        if (CoreServices.debugLogs) {
            ConsentLog.log(
                "AdsSettings", ": ",
                "Tagged Audience = " + when (value) {
                    0 -> "Undefined"
                    1 -> "Children"
                    2 -> "NOT Children"
                    else -> "$value (Invalid value ignored)"
                },
                Log.DEBUG, "CAS.AI"
            )
        }
        // Unlike GDPR and CCPA, the tagged audience is only kept in privacySettings and is not
        // saved through PrivacyPrefs.
        if (value !in 0..2) return
        CoreServices.privacySettings.taggedAudience = value
    }

    override var bannerRefreshInterval: Int
        get() = if (bannerRefreshSec < 0) 30 else bannerRefreshSec
        set(value) {
            // Bit 1 is set by applyRemoteSettings, and while it is set the local value is ignored
            // but still logged. Otherwise values of 0 or below become 0, so -10 is stored as 0 and
            // 45 as 45.
            val lock = (remoteLocks and 1) == 1
            if (!lock) bannerRefreshSec = if (value > 0) value else 0
            if (CoreServices.debugLogs) {
                ConsentLog.log(
                    "AdsSettings", ": ",
                    "Banner refresh interval = $bannerRefreshSec (remote lock $lock)", Log.DEBUG, "CAS.AI"
                )
            }
        }

    override var interstitialInterval: Int
        get() = if (interstitialSec < 0) 0 else interstitialSec
        set(value) {
            val lock = (remoteLocks and 2) == 2
            if (!lock) interstitialSec = if (value > 0) value else 0
            if (CoreServices.debugLogs) {
                ConsentLog.log(
                    "AdsSettings", ": ",
                    "Interstitial interval = $interstitialSec (remote lock $lock)", Log.DEBUG, "CAS.AI"
                )
            }
        }

    override fun restartInterstitialTimer() {
        if (CoreServices.debugLogs) {
            BiddingLog.log("AdsSettings", ": Restart Interstitial interval timer", Log.DEBUG, "CAS.AI")
        }
        InterstitialTimer.lastShown.set(System.currentTimeMillis())
    }

    override var trialAdFreeInterval: Int
        get() = if (trialAdFreeSec < 0) 0 else trialAdFreeSec
        set(value) {
            // Uses bit 4 of remoteLocks, with the same clamping as the other interval setters.
            val lock = (remoteLocks and 4) == 4
            if (!lock) trialAdFreeSec = if (value > 0) value else 0
            if (CoreServices.debugLogs) {
                ConsentLog.log(
                    "AdsSettings", ": ",
                    "Trial Ad Free interval = $trialAdFreeSec (remote lock $lock)", Log.DEBUG, "CAS.AI"
                )
            }
        }

    override var loadMode: Int
        get() = if (loadModeValue < 0) 2 else loadModeValue
        set(value) {
            // Stored without a range check, so a negative value makes the getter fall back to 2
            // again.
            loadModeValue = value
            if (CoreServices.debugLogs) {
                ConsentLog.log(
                    "AdsSettings", ": ",
                    "Loading mode = ${if (value == 5) "Manual" else "Auto cache $value"}", Log.DEBUG, "CAS.AI"
                )
            }
        }

    override val entries: Set<Any>
        get() = entrySet

    override fun isAdsEnabled(): Boolean {
        return adsEnabled != false
    }

    fun applyRemoteSettings(data: RemoteSettings) {
        // Without a context nothing is applied: no remote values and no lock bits.
        val cxt = CoreServices.contextService.getContextOrNull() ?: return
        try {
            // If opening or editing preferences throws, the catch runs before any field changes,
            // so local values and locks stay as they were.
            val prefs = cxt.getSharedPreferences("com.cleversolutions.ads.file", Context.MODE_PRIVATE)
            val editor = prefs.edit()

            // A remote value of -1 or below means no override. A value of 0 or more replaces the
            // local one and sets the lock bit; for example, 60 makes the banner interval 60 and
            // ORs 1 into remoteLocks.
            if (data.bannerRefreshInterval > -1) {
                bannerRefreshSec = data.bannerRefreshInterval
                remoteLocks = remoteLocks or 1
                if (CoreServices.debugLogs) {
                    Log.println(
                        Log.DEBUG, "CAS.AI",
                        "AdsSettings [Remote Settings] " +
                            "Banner Ads refresh interval changed to ${data.bannerRefreshInterval} sec"
                    )
                }
            }
            if (data.interstitialInterval > -1) {
                interstitialSec = data.interstitialInterval
                remoteLocks = remoteLocks or 2
                if (CoreServices.debugLogs) {
                    Log.println(
                        Log.DEBUG, "CAS.AI",
                        "AdsSettings [Remote Settings] " +
                            "Interstitial Ads interval changed to ${data.interstitialInterval} sec"
                    )
                }
            }
            if (data.trialAdFreeInterval > -1) {
                trialAdFreeSec = data.trialAdFreeInterval
                remoteLocks = remoteLocks or 4
                if (CoreServices.debugLogs) {
                    Log.println(
                        Log.DEBUG, "CAS.AI",
                        "AdsSettings [Remote Settings] " +
                            "Trial Ad Free interval changed to ${data.trialAdFreeInterval} sec"
                    )
                }
            }

            // A load mode already chosen locally is written to preferences. Otherwise the last
            // saved value is read back, or -1 when none exists.
            if (loadModeValue > -1) editor.putInt("pref_load_mode", loadModeValue)
            else loadModeValue = prefs.getInt("pref_load_mode", -1)
            editor.apply() // Use async write
        } catch (e: Throwable) {
            // Errors are only logged, and any intervals and locks assigned before the failure
            // remain applied.
            ErrorLog.log(e, "Edit CAS Prefs failed: ", "CAS.AI", e)
        }
    }
}
