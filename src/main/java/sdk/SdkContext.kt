package sdk

import app.ads.MediationManager
import com.velvovik.internal.RemoteSettings
import com.velvovik.internal.impl.AdsSettings

/**
 * Global SDK state: the one settings object, the remote config and the default manager.
 */
object SdkContext {
    /**
     * One instance for the whole process; a val, so it is changed in place and never replaced.
     */
    val settings = AdsSettings()

    /**
     * A var, so a new remote config replaces the old one whole.
     */
    var config = RemoteSettings()

    /**
     * The last manager built; banner views without a manager of their own use it.
     */
    var manager: MediationManager? = null
}
