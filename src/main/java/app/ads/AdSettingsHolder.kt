package app.ads

/**
 * The SDK-wide ad settings, read through SdkContext.settings. Intervals are in seconds.
 */
interface AdSettingsHolder {
    val name: String
    var isMuted: Boolean
    var gdprConsent: Int
    fun setCcpaPrivacyString(value: Int)
    fun setTaggedAudience(value: Int)
    /**
     * In seconds like every interval here, so the example's 60 is one minute.
     */
    var bannerRefreshInterval: Int
    var interstitialInterval: Int
    fun restartInterstitialTimer()
    var trialAdFreeInterval: Int
    /**
     * 5 means manual loading; other values are auto cache modes.
     */
    var loadMode: Int
    val entries: Set<Any>
    fun isAdsEnabled(): Boolean
}
