/*
 * Each invocation resolves the CacheRepository and the SendDiagnosticEvent from the
 * ServicesRegistry and builds a new CommonGetIsFileCache from them, returned as GetIsFileCache.
 * The cache repository must stay the first constructor argument and the diagnostic sender the
 * second.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.CacheRepository
import com.unity3d.ads.core.domain.CommonGetIsFileCache
import com.unity3d.ads.core.domain.GetIsFileCache
import com.unity3d.ads.core.domain.SendDiagnosticEvent

internal class GetIsFileCacheFactory(private val registry: ServicesRegistry) : () -> GetIsFileCache {
    override fun invoke(): GetIsFileCache {
        return CommonGetIsFileCache(registry.resolveService(
            ServiceKey(
                "",
                CacheRepository::class.java.kotlin)) as CacheRepository, registry.resolveService(
            ServiceKey(
                "",
                SendDiagnosticEvent::class.java.kotlin)) as SendDiagnosticEvent)
    }
}
