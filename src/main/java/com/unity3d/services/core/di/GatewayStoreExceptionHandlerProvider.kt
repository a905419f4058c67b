package com.unity3d.services.core.di

import com.unity3d.services.store.core.GatewayStoreExceptionHandler
import com.unity3d.services.store.core.StoreExceptionHandler
import kotlin.jvm.internal.Lambda

/**
 * Creates a [GatewayStoreExceptionHandler] as the [StoreExceptionHandler]; it has no dependencies.
 */
internal object GatewayStoreExceptionHandlerProvider :
    Lambda<StoreExceptionHandler>(0), Function0<StoreExceptionHandler> {

    /**
     * Every call builds a new handler, so callers never share one instance through this provider.
     */
    override fun invoke(): StoreExceptionHandler {
        return GatewayStoreExceptionHandler()
    }
}
