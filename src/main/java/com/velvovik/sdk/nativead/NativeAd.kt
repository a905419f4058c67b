package com.velvovik.sdk.nativead

import android.graphics.drawable.Drawable
import android.net.Uri

/**
 * The assets of a loaded native ad; a null asset is absent from the ad.
 */
abstract class NativeAd {
    /**
     * The only asset that is never null: every ad carries a label.
     */
    abstract val adLabel: String
    abstract val store: String?
    abstract val advertiser: String?
    abstract val description: String?
    abstract val title: String?
    abstract val icon: Drawable?
    abstract val iconUri: Uri?
    abstract val callToAction: String?
    abstract val downloadsText: String?
    abstract val starRating: Double?
    abstract val price: String?

    /**
     * Frees what the assets hold once the ad is no longer shown.
     */
    open fun release() {}

    /**
     * Frees the ad and its network resources; by default the same as [release].
     */
    open fun destroy() = release()
}
