package com.unity3d.services.core.di

import com.unity3d.services.store.StoreMonitor
import com.unity3d.services.store.core.StoreExceptionHandler
import kotlin.Function0 as a_2
import kotlin.jvm.internal.Lambda as t_2

/**
 * Creates a [StoreMonitor] with its dependencies resolved from [thisRegistry].
 */
internal class StoreMonitorProvider(private val thisRegistry: ServicesRegistry) :
    t_2<StoreMonitor>(0), a_2<StoreMonitor> {
    /**
     * Each call resolves the handler again; the `as` cast throws ClassCastException if the
     * registered object has another type.
     */
    override fun invoke(): StoreMonitor {
        val storeExceptionHandler: StoreExceptionHandler = thisRegistry.resolveService(
            ServiceKey("", StoreExceptionHandler::class),
        ) as StoreExceptionHandler
        return StoreMonitor(
            storeExceptionHandler,
        )
    }
}
