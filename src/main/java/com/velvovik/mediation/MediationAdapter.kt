package com.velvovik.mediation

import android.content.ActivityNotFoundException
import android.content.Context
import android.util.Log
import app.ads.AdSettingsHolder
import app.ads.AdSize
import com.velvovik.internal.impl.BannerManager
import sdk.SdkContext
import com.velvovik.internal.ReflectionUtils
import com.velvovik.internal.mediation.NetworkInfo
import com.velvovik.internal.services.CoreServices
import com.velvovik.mediation.bidding.BiddingAdapter
import com.velvovik.sdk.base.MainThreadRunner
import org.json.JSONException
import kotlin.reflect.KClass

public abstract class MediationAdapter(public val net: String) {

    public val contextService: ContextService
        get() = CoreServices.contextService

    public val privacySettings: PrivacySettings
        get() = CoreServices.privacySettings

    public val settings: AdSettingsHolder
        get() = SdkContext.settings

    public val userID: String
        get() = CoreServices.userID

    public var appID: String = ""

    public val isDemoAdMode: Boolean
        get() = CoreServices.isDemoMode()

    public val isAvoidAndroid8ANRAllowed: Boolean
        get() = (CoreServices.flags and 1) != 1

    internal var state: Int = STATE_NOT_INITIALIZED
    private var initListeners: MutableList<InitializationListener>? = null
    internal var errorMessage: String? = null
    /**
     * One eCPM slot per ad type index, 0..2.
     */
    internal val adTypeECPM = FloatArray(3)

    /**
     * Gets a version of SDK adapter library for specific network.
     */
    public abstract fun getAdapterVersion(): String?

    /**
     * Gets a native version of SDK network that is required for this adapter to work.
     */
    public abstract fun getRequiredVersion(): String?

    /**
     * Gets a version of SDK adapter library for specific network.
     */
    @Throws(IllegalAccessException::class, NoSuchFieldException::class)
    public abstract fun getVersionAndVerify(): String?

    /**
     * Gets a integration error message for current adapter setup and enabled features.
     * @return A human description about a possible issue with current adapter setup or `null` if adapter does not have any issue.
     */
    public open fun getIntegrationError(context: Context): String? {
        return null
    }

    /**
     * Starts network initialization.
     * Implementations invoke [onInitialized] after they have finished.
     */
    public abstract fun initMain()

    /**
     * Starts network initialization in current process.
     * Implementations invoke [onInitialized] after they have finished.
     */
    public open fun initMainFromSecondProcess(context: Context) {}

    @Throws(JSONException::class)
    public open fun initBidding(type: Int, info: AdInfo, size: AdSize?): BiddingAdapter? {
        return null
    }

    @Throws(JSONException::class)
    public open fun initBanner(info: AdInfo, size: AdSize): BannerAgent {
        throw NotImplementedError()
    }

    @Throws(JSONException::class)
    public open fun initInterstitial(info: AdInfo): BaseAdAgent {
        throw NotImplementedError()
    }

    @Throws(JSONException::class)
    public open fun initRewarded(info: AdInfo): BaseAdAgent {
        throw NotImplementedError()
    }

    public open fun initAppOpenAd(settings: String, manager: BannerManager): AppOpenAdAdapter? {
        return null
    }

    public open fun connectToOwnMediation(unit: BiddingAdapter) {}

    public open fun supportBidding(): Int {
        return 1031
    }

    public open fun isWaterfallAllowedWithBidding(): Boolean {
        return false
    }

    public open fun isEarlyInit(): Boolean {
        return false
    }

    public open fun onUserPrivacyChanged(privacy: PrivacySettings) {}

    public open fun onDebugModeChanged(enable: Boolean) {}

    public open fun onMuteAdSoundsChanged(muted: Boolean) {}

    /**
     * Only promotes NOT_INITIALIZED. It never overrides a running, failed or pending state.
     */
    protected fun skipInitialize() {
        if (state == STATE_NOT_INITIALIZED) state = STATE_INITIALIZED
    }

    /**
     * Override this method and return true if SDK Network is successfully initialized.
     */
    public open fun isInitialized(): Boolean {
        return state == STATE_INITIALIZED
    }

    /**
     * Complete network initialization after [initMain] or [initMainFromSecondProcess]
     * @param errorText Put `null` if initialization is completed successfully or error message.
     * @param delay Optional delay execution to avoid ANR if expect long time finish. Default: 10 ms.
     */
    public fun onInitialized(errorText: String? = null, delay: Int = 10) {
        // Always deferred, so listeners never run inside the network's own callback. For example,
        // delay = 10 runs about 10 ms later.
        MainThreadRunner.postDelayed(delay) {
            handleDelayedInit(errorText)
        }
    }

    /**
     * Runs on the main thread. A null errorText marks success first. The isInitialized check then
     * catches both a reported error and an override that still says false after success.
     */
    private fun handleDelayedInit(errorText: String?) {
        if (errorText == null) {
            if (CoreServices.debugLogs) {
                Log.println(Log.DEBUG, "CAS.AI", "Initialization [$net] Successes")
            }
            state = STATE_INITIALIZED
            errorMessage = null
        }
        if (!isInitialized()) {
            val message = errorText ?: "Adapter logic error. Override isInitialized is wrong!"
            Log.println(Log.ERROR, "CAS.AI", "Initialization [$net] $message")
            state = STATE_FAILED
            errorMessage = message
            // Failed state is reset after a while so initialization can be retried
            MainThreadRunner.postDelayed(30000) {
                if (state == STATE_FAILED) {
                    state = STATE_NOT_INITIALIZED
                    errorMessage = null
                    if (CoreServices.debugLogs) {
                        Log.println(Log.DEBUG, "CAS.AI", "Initialization [$net] Restored")
                    }
                }
            }
        }
        notifyListeners()
        // Listeners are kept after a failure, so ones added before a retry are notified again.
        if (errorText == null) initListeners = null
    }

    private fun notifyListeners() {
        initListeners?.forEach {
            it.onMediationInitialized(this)
        }
    }

    /**
     * Called only when the state is still INITIALIZING after 15 s. Listeners are notified but
     * kept.
     */
    public open fun onInitializeTimeout() {
        state = STATE_CANCELED
        errorMessage = "canceled by time out"
        Log.println(Log.ERROR, "CAS.AI", "Initialization [$net] canceled by time out")
        notifyListeners()
    }

    /**
     * Starts initialization once or registers the listener while initialization is in progress.
     * The listener is notified immediately when no initialization is started.
     */
    internal fun initialize(listener: InitializationListener? = null) {
        // An override of isInitialized may report readiness the base state does not know about, so
        // the state is synced first.
        if (isInitialized()) {
            state = STATE_INITIALIZED
            errorMessage = null
        }
        // While initializing, the listener is only queued, and each listener is added once.
        // PENDING is not INITIALIZING, so a listener arriving then is answered at once.
        if (state == STATE_INITIALIZING) {
            if (listener != null) {
                if (initListeners == null) {
                    initListeners = mutableListOf(listener)
                } else if (initListeners?.contains(listener) == false) {
                    initListeners?.add(listener)
                }
            }
            return
        }
        // Only NOT_INITIALIZED starts a new attempt. INITIALIZED, FAILED, CANCELED and PENDING
        // answer the listener immediately with the current state.
        if (state == STATE_NOT_INITIALIZED && validateBeforeInit()) {
            if (listener != null) {
                if (initListeners == null) {
                    initListeners = mutableListOf(listener)
                } else if (initListeners?.contains(listener) == false) {
                    initListeners?.add(listener)
                }
            }
            state = STATE_INITIALIZING
            startInit()
        } else {
            // Also reached when validateBeforeInit fails; the listener then sees FAILED.
            listener?.onMediationInitialized(this)
        }
    }

    /**
     * Runs while INITIALIZING, and again from PENDING when unlockInitializeNetwork resumes it; a
     * resumed init is INITIALIZING again, so its timeout is armed.
     * When this adapter's own name is in lockedNetworks, it parks in PENDING and notifies
     * listeners without clearing them, so they hear again on the final result.
     */
    private fun startInit() {
        if (state == STATE_INITIALIZING || state == STATE_PENDING) {
            val lockedNetworks = CoreServices.adapters.lockedNetworks
            if (lockedNetworks != null && lockedNetworks.contains(net)) {
                if (CoreServices.debugLogs) {
                    Log.println(Log.DEBUG, "CAS.AI", "Initialization [$net] Delayed init cause by locked another network")
                }
                state = STATE_PENDING
                errorMessage = "Delayed init cause by locked another network"
                notifyListeners()
                return
            }
            state = STATE_INITIALIZING
            errorMessage = null
            if (CoreServices.debugLogs) {
                Log.println(Log.DEBUG, "CAS.AI", "Initialization [$net] Begin")
            }
            try {
                initMain()
                // The 15 s timeout is armed only when initMain returned without finishing
                // synchronously. The inner check skips the timeout if onInitialized or a failure
                // already moved the state on.
                if (!isInitialized() && state == STATE_INITIALIZING) {
                    MainThreadRunner.postDelayed(15000) {
                        try {
                            if (!isInitialized() && state == STATE_INITIALIZING) {
                                onInitializeTimeout()
                            }
                        } catch (e: Throwable) {
                            Log.e("CAS.AI", "Initialization [$net] timeout error: ${e.javaClass.name}", e)
                        }
                    }
                }
            } catch (activityNotFound: ActivityNotFoundException) {
                if (CoreServices.debugLogs) Log.println(Log.DEBUG, "CAS.AI", "Initialization [$net] Delayed to wait Activity")
                val r = Runnable {
                    startInit()
                }
                if (!CoreServices.postOnActivityReady(r)) MainThreadRunner.postDelayed(2000, r)
            } catch (e: Throwable) {
                state = STATE_FAILED
                // A missing class means the network SDK is absent, so it gets a fixed message and
                // no stack trace. Other errors are logged and keep their own message, which may be
                // null.
                errorMessage =
                    if (e is NoClassDefFoundError || e is ClassNotFoundException) "SDK Not Found"
                    else {
                        Log.e("CAS.AI", "Initialization [$net] failed: ${e.javaClass.name}", e)
                        e.message
                    }
                notifyListeners()
                // Listeners are dropped after a thrown failure. After a timeout they are kept, so
                // a late onInitialized still reaches them.
                initListeners = null
            }
        }
    }

    public fun lockInitializeNetwork(network: String) {
        // Creates the shared list on the first lock.
        CoreServices.adapters.lockedNetworks?.add(network) ?: run {
            CoreServices.adapters.lockedNetworks = mutableListOf(network)
        }
    }

    public fun unlockInitializeNetwork(network: String) {
        val registry = CoreServices.adapters
        registry.lockedNetworks?.remove(network)
        val adapter = registry.getInitializingNetwork(network)
        // Only an adapter parked in PENDING is resumed. Adapters in any other state ignore the
        // unlock.
        if (adapter != null && adapter.state == STATE_PENDING) {
            adapter.startInit()
        }
    }

    internal fun validateBeforeInit(): Boolean {
        val error = try {
            getVerifyError()
        } catch (e: Throwable) {
            e.toString()
        }
        // A null or empty verify error counts as passing. A thrown exception counts as a failure,
        // with its toString() as the message.
        if (error != null && error.isNotEmpty()) {
            Log.println(Log.ERROR, "CAS.AI", "Initialization [$net] " + "Verification failed: $error")
            state = STATE_FAILED
            errorMessage = error
            return false
        }

        return true
    }

    /**
     * Checks all required dependencies for CAS Mediation Adapter works
     * and returns an error description or Null if OK.
     */
    public open fun getVerifyError(): String? {
        return null
    }

    @Throws(JSONException::class)
    public open fun prepareSettings(info: AdInfo) {}

    public open fun migrateToMediation(network: String, adType: Int, info: AdInfo) {
        onUserPrivacyChanged(privacySettings)
    }

    @Throws(IllegalAccessException::class, NoSuchFieldException::class)
    public fun getConstValue(className: String, constName: String): String {
        // Reads a static field: get(null) needs no instance. A missing class, or a null value,
        // gives an empty string.
        return ReflectionUtils.findClass(className)?.getDeclaredField(constName)?.get(null)?.toString() ?: ""
    }

    public open fun getNetworkClass(): KClass<*>? {
        return MediationAdapter::class
    }

    public fun getMetaData(key: String): String? {
        return CoreServices.getMetaData(key)
    }

    public fun getRemoteField(adType: Int,
                              size: AdSize?,
                              forceMREC: Boolean,
                              forceLeadBanner: Boolean): String? {
        return NetworkInfo().buildPlacementId("rtb", adType, size, forceMREC, forceLeadBanner)
    }

    public fun log(message: String) {
        if (CoreServices.debugLogs) {
            Log.println(Log.DEBUG, "CAS.AI", "In [$net] $message")
        }
    }

    public fun warning(message: String) {
        Log.println(Log.WARN, "CAS.AI", "In [$net] $message")
    }

    /**
     * STATE_INITIALIZED is 0 and NOT_INITIALIZED is 1. Code compares states by exact value only,
     * never by order.
     */
    private companion object {
        private const val STATE_INITIALIZED = 0
        private const val STATE_NOT_INITIALIZED = 1
        private const val STATE_INITIALIZING = 2
        private const val STATE_CANCELED = 40
        private const val STATE_FAILED = 52
        private const val STATE_PENDING = 71
    }
}
