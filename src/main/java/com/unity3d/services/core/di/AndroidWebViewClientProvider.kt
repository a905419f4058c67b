/*
 * Assembles a new AndroidWebViewClient on each call from three services looked up in the registry.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.adplayer.AndroidWebViewClient
import com.unity3d.ads.adplayer.GetAdAssetLoader
import com.unity3d.ads.adplayer.GetWebViewCacheAssetLoader
import com.unity3d.ads.core.domain.GetCachedAsset
import kotlin.jvm.internal.Lambda

/**
 * Creates an [AndroidWebViewClient] with its dependencies resolved from [thisRegistry].
 */
internal class AndroidWebViewClientProvider(private val thisRegistry: ServicesRegistry) :
    Lambda<AndroidWebViewClient>(0), Function0<AndroidWebViewClient> {
    override fun invoke(): AndroidWebViewClient {
        // Lookups run in the order written, and each result is cast to its declared type, so a
        // wrong-typed registration throws here.
        val getWebViewCacheAssetLoader: GetWebViewCacheAssetLoader = thisRegistry.resolveService(
            ServiceKey("", GetWebViewCacheAssetLoader::class),
        ) as GetWebViewCacheAssetLoader
        val getAdAssetLoader: GetAdAssetLoader = thisRegistry.resolveService(
            ServiceKey("", GetAdAssetLoader::class),
        ) as GetAdAssetLoader
        val getCachedAsset: GetCachedAsset = thisRegistry.resolveService(
            ServiceKey("", GetCachedAsset::class),
        ) as GetCachedAsset
        // The client is built only after all three lookups succeed, so a failed lookup leaves no
        // partly wired client.
        return AndroidWebViewClient(
            getWebViewCacheAssetLoader,
            getAdAssetLoader,
            getCachedAsset,
        )
    }
}
