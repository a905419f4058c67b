package com.velvovik.mediation

import android.content.Context

/**
 * CoreServices.contextService returns the context saved by CoreServices.init.
 */
interface ContextService {
    /**
     * The application context once the SDK is initialized, else null.
     */
    fun getContextOrNull(): Context?
}
