/*
 * Builds a CommonCacheFile from the registered cache repository and diagnostic event sender, which
 * are looked up when invoke is called; each call constructs a new instance.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.CacheRepository
import com.unity3d.ads.core.domain.CacheFile
import com.unity3d.ads.core.domain.CommonCacheFile
import com.unity3d.ads.core.domain.SendDiagnosticEvent
import kotlin.jvm.functions.Function0

internal class CacheFileFactory(private val registry: ServicesRegistry) : Function0<CacheFile> {
    override operator fun invoke(): CacheFile {
        // Uses the same two registry keys as ClearCacheFactory.
        return CommonCacheFile(
            registry.resolveService(ServiceKey("", CacheRepository::class)) as CacheRepository,
            registry.resolveService(ServiceKey("", SendDiagnosticEvent::class)) as SendDiagnosticEvent
        )
    }
}
