/*
 * Builds a new StoreMonitor on each call, giving it the StoreExceptionHandler found in the
 * registry.
 */
package com.unity3d.services.core.di

import com.unity3d.services.store.StoreMonitor
import com.unity3d.services.store.core.StoreExceptionHandler
import kotlin.jvm.internal.Lambda

/**
 * Creates a [StoreMonitor] with its dependencies resolved from [thisRegistry].
 */
internal class StoreMonitorProvider(private val thisRegistry: ServicesRegistry) :
    Lambda<StoreMonitor>(0), Function0<StoreMonitor> {
    override fun invoke(): StoreMonitor {
        // GatewayStoreExceptionHandlerProvider returns a GatewayStoreExceptionHandler for this
        // interface. The monitor sees only the interface type.
        val storeExceptionHandler: StoreExceptionHandler = thisRegistry.resolveService(
            ServiceKey("", StoreExceptionHandler::class),
        ) as StoreExceptionHandler
        return StoreMonitor(
            storeExceptionHandler,
        )
    }
}
