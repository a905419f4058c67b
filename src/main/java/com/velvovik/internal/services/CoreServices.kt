package com.velvovik.internal.services

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.util.Log
import com.velvovik.mediation.ContextService
import com.velvovik.mediation.PrivacySettings
import com.velvovik.mediation.ContextProvider
import com.velvovik.sdk.base.MainThreadRunner
import java.lang.ref.WeakReference

/**
 * The SDK's global services: debug flag, contexts, the adapter registry, privacy and user state.
 */
object CoreServices {

    @Volatile
    var debugLogs = false

    /**
     * Also tells every created adapter.
     */
    fun updateDebugMode(value: Boolean) {
        // Set before the adapters are told, so they read the new value.
        debugLogs = value
        adapters.forEachCreated { it.onDebugModeChanged(value) }
    }

    /**
     * The application context, set by [init].
     */
    @Volatile
    internal var appContext: Context? = null

    /**
     * The current Activity, if the app or a manager has handed one over.
     */
    @Volatile
    var activity: WeakReference<Activity>? = null

    /**
     * The SDK's own provider reads [activity] and the application context; a host may replace it.
     */
    var contextProvider: ContextProvider = object : ContextProvider {
        override fun getActivity(): Activity =
            CoreServices.activity?.get() ?: throw ActivityNotFoundException("No Activity is known yet")

        // Prefers the Activity over the application context.
        override fun getContext(): Context =
            CoreServices.activity?.get() ?: appContext ?: throw IllegalStateException("SDK not initialized")
    }

    val contextService: ContextService = object : ContextService {
        // Null until init.
        override fun getContextOrNull(): Context? = appContext
    }

    val adapters = AdapterRegistry()

    val analytics = Analytics()

    val privacySettings = PrivacySettings()

    var impressionDepth = 0

    /**
     * Revenue of all impressions, in millionths.
     */
    var lifetimeRevenue = 0L

    var userID = ""

    /**
     * Bit 1 forbids the Android 8 ANR workaround.
     */
    var flags = 0

    /**
     * Keeps the application context (and the Activity, if given) and reads the saved privacy
     * values back.
     */
    fun init(context: Context) {
        // Held weakly so the SDK does not keep a finished Activity alive.
        if (context is Activity) activity = WeakReference(context)
        // Falls back to the given context when it has no application context.
        val app = context.applicationContext ?: context
        appContext = app
        PrivacyPrefs.restore(app, privacySettings)
    }

    /**
     * Nothing in the SDK turns demo mode on.
     */
    fun isDemoMode() = false

    /**
     * Posts [r] to the main thread when an Activity is known; false when none is.
     */
    fun postOnActivityReady(r: Runnable): Boolean {
        // A provider that throws, such as with ActivityNotFoundException, counts as having no
        // Activity.
        val known = try {
            contextProvider.activity
        } catch (e: RuntimeException) {
            null
        }
        if (known == null) return false
        // The runnable is posted, not run here, even on the main thread.
        MainThreadRunner.post(r)
        return true
    }

    /**
     * A meta-data value of the app's manifest, or null.
     */
    fun getMetaData(key: String): String? {
        // Null before init.
        val context = appContext ?: return null
        return try {
            context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
                .metaData?.get(key)?.toString()
        } catch (e: PackageManager.NameNotFoundException) {
            null
        }
    }

    class Analytics {
        /**
         * Bit 8 turns tracking off.
         */
        var flags = 0

        fun track(name: String, content: Bundle) {
            // Events are only logged, and only while debugLogs is on.
            if (debugLogs) Log.println(Log.DEBUG, "CAS.AI", "Analytics event $name $content")
        }
    }
}
