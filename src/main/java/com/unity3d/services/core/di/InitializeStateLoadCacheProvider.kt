/*
 * Builds a new InitializeStateLoadCache on each call, passing in the ISDKDispatchers found in the
 * registry.
 */
package com.unity3d.services.core.di

import com.unity3d.services.core.domain.ISDKDispatchers
import com.unity3d.services.core.domain.task.InitializeStateLoadCache
import kotlin.jvm.internal.Lambda

/**
 * Creates an [InitializeStateLoadCache] with its dependencies resolved from [thisRegistry].
 */
internal class InitializeStateLoadCacheProvider(private val thisRegistry: ServicesRegistry) :
    Lambda<InitializeStateLoadCache>(0), Function0<InitializeStateLoadCache> {
    override fun invoke(): InitializeStateLoadCache {
        // The cast to ISDKDispatchers throws when the registered object has another type, which
        // stops the build before the state is created.
        val iSDKDispatchers: ISDKDispatchers = thisRegistry.resolveService(
            ServiceKey("", ISDKDispatchers::class),
        ) as ISDKDispatchers
        return InitializeStateLoadCache(
            iSDKDispatchers,
        )
    }
}
