package com.velvovik.internal.mediation

import android.content.Context
import java.lang.ref.WeakReference

/**
 * The context of the latest banner container, for agents and the last page ad.
 */
object LoaderContext {
    /**
     * Held weakly so that a finished Activity can still be collected; get() may return null.
     */
    var context: WeakReference<Context>? = null
}
