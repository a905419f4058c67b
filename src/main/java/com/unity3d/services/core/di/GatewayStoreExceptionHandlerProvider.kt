package com.unity3d.services.core.di

import com.unity3d.services.store.core.GatewayStoreExceptionHandler
import com.unity3d.services.store.core.StoreExceptionHandler
import kotlin.Function0 as a_2
import kotlin.jvm.internal.Lambda as t_2

/**
 * Creates a [GatewayStoreExceptionHandler] as the [StoreExceptionHandler]; it has no dependencies.
 */
internal object GatewayStoreExceptionHandlerProvider :
    t_2<StoreExceptionHandler>(0), a_2<StoreExceptionHandler> {

    /**
     * Every call builds a new handler, so callers never share one instance through this provider.
     */
    override fun invoke(): StoreExceptionHandler {
        return GatewayStoreExceptionHandler()
    }
}
