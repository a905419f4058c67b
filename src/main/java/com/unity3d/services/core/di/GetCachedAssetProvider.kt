/*
 * Builds a GetCachedAsset from two registry lookups, the cache repository and the Android Context,
 * each found by a key that pairs a name with the requested class.
 */
package com.unity3d.services.core.di

import android.content.Context

import com.unity3d.ads.core.data.repository.CacheRepository
import com.unity3d.ads.core.domain.GetCachedAsset

/**
 * This class provides an instance of GetCachedAsset built from the cache repository and context.
 */
internal class GetCachedAssetProvider(
    private val registry: ServicesRegistry
) : () -> GetCachedAsset {
    override fun invoke(): GetCachedAsset {
        // Kotlin evaluates arguments left to right, so the repository is resolved before the
        // Context; either cast throws ClassCastException if the registry holds another type under
        // that key.
        return GetCachedAsset(
            registry.resolveService(
                ServiceKey(
                    "",
                    CacheRepository::class
                )
            ) as CacheRepository,
            registry.resolveService(
                ServiceKey(
                    "",
                    Context::class
                )
            ) as Context
        )
    }
}
