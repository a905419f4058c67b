package com.velvovik.adapters.vungle

import android.content.ActivityNotFoundException
import app.ads.AdSize
import com.velvovik.mediation.AdInfo
import com.velvovik.mediation.BannerAgent
import com.velvovik.mediation.BaseAdAgent
import com.velvovik.mediation.MediationAdapter
import com.vungle.ads.VungleAds

/**
 * Vungle network: rewarded ads, and banner-sized native ads for entries whose settings give a `native_id`.
 */
class VungleAdapter : MediationAdapter("Vungle") {

    override fun getAdapterVersion(): String = "1.0.0"

    override fun getRequiredVersion(): String = "1.0.0"

    override fun getVersionAndVerify(): String = VungleAds.getSdkVersion()

    /**
     * The app id comes from an entry's settings; every entry of one network carries the same one.
     */
    override fun prepareSettings(info: AdInfo) {
        // An empty or missing app_id keeps the current appID, so a single entry that carries it is
        // enough.
        info.config.optString("app_id").takeIf { it.isNotEmpty() }?.let { appID = it }
    }

    override fun initMain() {
        // Without a context yet, the base retries once an Activity is ready.
        val context = contextService.getContextOrNull() ?: throw ActivityNotFoundException()
        // A null error reports success; otherwise its message is passed on.
        VungleAds.init(context, appID) { error -> onInitialized(error?.errorMessage) }
    }

    override fun initBanner(info: AdInfo, size: AdSize): BannerAgent {
        val id = info.config.optString("native_id")
        // Without a native_id, the base adapter's banner is used.
        if (id.isEmpty()) return super.initBanner(info, size)
        return VungleNativeAd(id, null)
    }

    override fun initRewarded(info: AdInfo): BaseAdAgent {
        return VungleRewardedAd(info.config.getReward("id"), null)
    }
}
