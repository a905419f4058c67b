package sdk

import android.content.Context
import android.util.AttributeSet
import app.ads.MediationManager
import com.velvovik.internal.impl.BannerView

/**
 * The banner view that apps place in their layouts.
 */
class BannerAdView2 : BannerView {

    constructor(context: Context, manager: MediationManager?) : super(context, manager)

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int = 0) : super(context, attrs, defStyle)
}
