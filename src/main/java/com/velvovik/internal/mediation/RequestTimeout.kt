/*
 * Times one mediation request. start weakly holds the unit, begins its request and schedules this
 * task on the main thread at a fifth of the configured request timeout. run tells the unit it
 * timed out. cancel drops the unit and removes this task from the handler given through
 * attachHandler.
 */
package com.velvovik.internal.mediation

import android.os.Handler
import com.velvovik.internal.requestTimeout
import com.velvovik.mediation.MediationAd
import com.velvovik.sdk.base.CancellableTask
import com.velvovik.sdk.base.MainThreadRunner
import org.json.JSONException
import sdk.SdkContext
import java.lang.ref.WeakReference

internal open class RequestTimeout : CancellableTask {

    private var unitRef: WeakReference<MediationAd>? = null
    private var handler: Handler? = null

    final override fun cancel() {
        unitRef = null
        handler?.removeCallbacks(this)
        handler = null
    }

    final override fun isActive(): Boolean {
        return unitRef?.get() != null
    }

    @Throws(JSONException::class)
    fun start(unit: MediationAd) {
        // Dropping any earlier schedule first means at most one unit is tracked.
        cancel()
        unitRef = WeakReference(unit)
        unit.beginRequest()
        if (unitRef == null) return // beginRequest can cancel the timeout

        MainThreadRunner.schedule(SdkContext.config.requestTimeout() / 5, this)
    }

    final override fun attachHandler(handler: Handler?) {
        this.handler = handler
    }

    /**
     * Returns true when no unit is held, or when the held unit has been collected.
     */
    fun isCurrentUnit(unit: MediationAd): Boolean {
        val current = unitRef?.get() ?: return true
        return current == unit
    }

    final override fun run() {
        handler = null
        unitRef?.get()?.onRequestTimeout()
        unitRef = null
    }
}
