package com.velvovik.internal.lastpagead

import android.content.Context
import android.view.View
import android.view.ViewGroup
import app.ads.NativeAdAssets
import com.velvovik.internal.MediationData
import com.velvovik.mediation.BannerAgent

/**
 * The banner shown when no network has one: the manager's own assets under the unit's id,
 * loaded from the start.
 */
internal class LastPageAdAgent(
    context: Context,
    assets: NativeAdAssets,
    data: MediationData,
    factory: (Context, NativeAdAssets) -> View
) : BannerAgent(data.unitId) {

    /**
     * The factory's view is sized to the agent's banner size in this context, so the container
     * lays it out at that size.
     */
    override val view: View = factory(context, assets).also {
        it.layoutParams = ViewGroup.LayoutParams(size.width(context), size.height(context))
    }

    /**
     * Status 3 is the loaded state, so this agent needs no request.
     */
    init {
        statusCode = 3
    }
}
