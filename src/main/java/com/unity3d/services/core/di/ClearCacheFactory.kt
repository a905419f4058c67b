/*
 * Builds a CommonClearCache from the registered cache repository and diagnostic event sender,
 * which are looked up at invoke time; each call constructs a new instance.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.CacheRepository
import com.unity3d.ads.core.domain.ClearCache
import com.unity3d.ads.core.domain.CommonClearCache
import com.unity3d.ads.core.domain.SendDiagnosticEvent
import kotlin.jvm.functions.Function0

internal class ClearCacheFactory(private val registry: ServicesRegistry) : Function0<ClearCache> {
    override operator fun invoke(): ClearCache {
        // Uses the same two keys as CacheFileFactory, in the same argument order.
        return CommonClearCache(
            registry.resolveService(ServiceKey("", CacheRepository::class)) as CacheRepository,
            registry.resolveService(ServiceKey("", SendDiagnosticEvent::class)) as SendDiagnosticEvent
        )
    }
}
