package sdk

import app.ads.MediationManager
import com.velvovik.internal.RemoteSettings
import com.velvovik.internal.impl.AdsSettings

/**
 * Global SDK state: the one settings object, the remote config and the default manager.
 */
object SdkContext {
    @JvmStatic
    val settings = AdsSettings()

    @JvmStatic
    var config = RemoteSettings()

    /**
     * The last manager built; banner views without a manager of their own use it.
     */
    @JvmStatic
    var manager: MediationManager? = null
}
