package com.velvovik.internal.services

import android.content.Context
import com.velvovik.mediation.PrivacySettings

/**
 * Keeps the GDPR and CCPA values across runs.
 */
object PrivacyPrefs {
    private const val FILE = "com.velvovik.ads.privacy"

    /**
     * Not saved before CoreServices.init, since there is no context yet.
     */
    fun save(value: Int, key: String) {
        val context = CoreServices.contextService.getContextOrNull() ?: return
        // apply writes in the background; the in-memory PrivacySettings is not changed here.
        context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit().putInt(key, value).apply()
    }

    /**
     * Only saved keys are read, so a value set before the first save stays.
     */
    fun restore(context: Context, privacy: PrivacySettings) {
        val prefs = context.getSharedPreferences(FILE, Context.MODE_PRIVATE)
        // The 0 default is never used, because the key is checked first.
        if (prefs.contains("privacy_gdpr")) privacy.gdprConsent = prefs.getInt("privacy_gdpr", 0)
        if (prefs.contains("privacy_ccpa")) privacy.ccpaStatus = prefs.getInt("privacy_ccpa", 0)
    }
}
