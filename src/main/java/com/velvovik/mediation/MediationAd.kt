package com.velvovik.mediation

import app.ads.Ad
import app.ads.AdSettingsHolder
import app.ads.AdType
import com.velvovik.internal.WeakRefHolder
import com.velvovik.internal.defaultRetryDelay
import com.velvovik.internal.mediation.MediationManager
import com.velvovik.internal.mediation.NetworkInfo
import com.velvovik.internal.services.CoreServices
import org.json.JSONException
import sdk.SdkContext
import java.lang.ref.WeakReference

abstract class MediationAd(
    var placementId: String,
    var networkInfo: AdInfo
) : Ad {
    constructor(placementId: String, network: String) : this(placementId, NetworkInfo(network))

    /**
     * Status code for this ad, see [status] for the meaning of each code.
     */
    var statusCode = 0
        internal set

    private var retryDelay = defaultRetryDelay(SdkContext.settings)
    private val managerRef = WeakRefHolder(null)
    private var retryTime: Long = 0

    final override var creativeIdentifier: String? = null

    final override var priceAccuracy: Int = 0

    override val network: String
        get() = networkInfo.network

    override val identifier: String
        get() = placementId

    override val adType: AdType
        get() = manager?.adType ?: AdType.None

    val privacySettings: PrivacySettings
        get() = CoreServices.privacySettings

    final override val impressionDepth: Int
        get() = CoreServices.impressionDepth

    val userID: String
        get() = CoreServices.userID

    val adSettings: AdSettingsHolder
        get() = SdkContext.settings

    val contextService: ContextService
        get() = CoreServices.contextService

    /**
     * Indicates whether the SDK runs in demo mode.
     *
     * @return `true` if demo mode is enabled. `false` otherwise.
     */
    val isDemo: Boolean
        get() = CoreServices.isDemoMode()

    /**
     * Lifetime revenue: the stored total divided by 1.000.000.
     */
    final override val lifetimeRevenue: Double
        get() = CoreServices.lifetimeRevenue / 1000000.0

    /**
     * Status of the ad.
     *
     * @return
     * Pending, Loading, Internal error, No internet connection detected, No Fill,
     * Reached cap for user, Invalid configuration, Timeout, Below Floor,
     * Not supported, Init failed, Ignored
     */
    val status: String
        get() = when (statusCode) {
            30 -> "Internal error"
            32 -> "No internet connection detected"
            33 -> "No Fill"
            36 -> "Invalid configuration"
            35 -> "Reached cap for user"
            41 -> "Below Floor"
            40 -> "Timeout"
            71, 72, 73 -> "Ignored"
            51 -> "Not supported"
            52 -> "Init failed"
            2 -> "Loading"
            1 -> "Pending"
            else -> ""
        }

    var error: String = ""

    open fun getPlacementName(): String = placementId

    /**
     * Penalty time left
     *
     * @return The time in milliseconds to end of the timeout when the mediator has requested an ad,
     * received an error and does not recommend requesting a new ad before the end of the penalty time.
     * Return -1 if no penalty is expected
     */
    /*
    Penalty time in millis when mediators recommend to request ad.
    Set to current time + retry delay (increased on 33% every fail request).
    If no timeout set then set to 0.
     */
    val penaltyTimeLeft: Int
        get() {
            val time = retryTime
            if (time > 0L) {
                val left = time - System.currentTimeMillis()
                // Once the penalty time has passed, this returns -1, just as when no penalty is
                // set.
                if (left >= 0L) return left.toInt()
            }
            return -1
        }

    val versionInfo: String
        get() = try {
            CoreServices.adapters.getAdapter(network)?.getAdapterVersion() ?: ""
        } catch (ignore: Throwable) {
            ""
        }

    /**
     * Milliseconds passed since the stored request or retry time, 0 when no time is stored.
     */
    internal val lastResponseTime: Long
        get() = if (retryTime > 0) System.currentTimeMillis() - retryTime else 0

    internal open val isRequestAllowed: Boolean
        get() = statusCode < 40 && retryTime < System.currentTimeMillis()

    internal var manager: MediationManager?
        get() = managerRef.ref?.get() as MediationManager?
        set(value) {
            // Held weakly so this ad does not keep its manager alive.
            managerRef.ref = if (value == null) null else WeakReference(value)
        }

    @Throws(JSONException::class)
    open fun beginRequest() {
        error = ""
        statusCode = 2
        // Stamping the request time lets lastResponseTime measure time since the request until a
        // success sets it back to 0.
        retryTime = System.currentTimeMillis()
    }

    open fun disposeAd() {
        creativeIdentifier = null
        // Only a loaded ad (3) goes back to 0; error and ignore statuses stay after disposal.
        if (statusCode == 3) {
            statusCode = 0
        }
    }

    open fun onRequestFailed(message: String, errorCode: Int, retryDelay: Int) {
        when (errorCode) {
            // No connection retries after 10 seconds; invalid configuration and user cap wait
            // 500000 ms.
            2 -> setErrorDelay(message, 32, 10000)
            6 -> setErrorDelay(message, 36, 500000)
            1004 -> setErrorDelay(message, 35, 500000)
            // Error 1001 clears the error state with no penalty.
            1001 -> setErrorDelay(message, 0, 0)
            else -> {
                var code = 30
                // Error codes up to 6 map onto codes 30 to 36, e.g. error 3 becomes 33 "No Fill";
                // larger unknown errors fall back to 30 "Internal error".
                if (errorCode <= 6) {
                    code = 30 + errorCode
                }
                setErrorDelay(message, code, retryDelay)
            }
        }
    }

    /**
     * Set status to cached if it no captured from errors
     * Reset Retry delay
     */
    open fun onRequestSuccess() {
        // A success while ignored (71) keeps the ignore status but still resets the retry state.
        if (statusCode != 71) {
            error = ""
            statusCode = 3
        }
        retryDelay = defaultRetryDelay(SdkContext.settings)
        retryTime = 0
    }

    /**
     * Let loop ignore this mediation adapter
     * Set status to TIMEOUT if it no captured from errors
     * and no delay (do not update retry delay)
     */
    internal open fun onRequestTimeout() {
        if (statusCode != 71) {
            // A timeout does not change the retry delay or retry time.
            statusCode = 40
        }
    }

    /**
     * Set error and status File mediator have finish request and
     * got error with recommended ad source delay.
     *
     * Set status to selected value if status not captured from errors.
     * Increase request timeout delay on 33% if previous errors not confirmed delay.
     * Set retry delay to default for success or main thread delay.
     */
    internal open fun setErrorDelay(error: String, statusCode: Int, retryTime: Int) {
        val retryInMillis: Long
        // A zero delay clears the penalty and resets the status to 0, but an ignored ad (71) keeps
        // its status.
        if (retryTime == 0) {
            if (this.statusCode != 71) {
                this.error = error
                this.statusCode = 0
            }
            this.retryTime = 0
            return
        }
        this.error = error
        // Status 71 stays set on every path so a manual ignore survives load results.
        if (this.statusCode != 71) {
            this.statusCode = statusCode
        }
        // A negative delay uses the growing delay, e.g. 30000 ms now, then 40000 ms the next time.
        if (retryTime < 0) {
            val delay = retryDelay
            retryInMillis = delay.toLong()

            // increase by a third on every failed request, capped at 500000 ms
            retryDelay = (delay / 3 + delay).coerceAtMost(500000)
        } else {
            // An explicit delay from the network is used once, and the growing delay resets to the
            // default.
            retryInMillis = retryTime.toLong()
            retryDelay = defaultRetryDelay(SdkContext.settings)
        }
        this.retryTime = System.currentTimeMillis() + retryInMillis
    }

    /**
     * Force ignore or unignore this mediation ad.
     */
    open fun toggleIgnoreMode() {
        // Pending and loaded toggle to their ignored forms, 71 and 73, and back. Any other status
        // becomes 72, and 72 is cleared back to 0 with no delay.
        if (statusCode == 1) {
            statusCode = 71
        } else if (statusCode == 3) {
            statusCode = 73
        } else if (statusCode == 71) {
            statusCode = 1
        } else if (statusCode == 72) {
            setErrorDelay("", 0, 0)
        } else if (statusCode == 73) {
            statusCode = 3
        } else {
            statusCode = 72
        }
        // The manager, if still alive, is notified after every toggle.
        manager?.onAdStatusChanged(this)
    }
}
