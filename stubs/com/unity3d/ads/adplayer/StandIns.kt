// Stand-in for the Unity Ads SDK: only what the service graph calls.
package com.unity3d.ads.adplayer

import com.unity3d.ads.core.domain.GetCachedAsset
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob

class AdPlayerScope(dispatcher: CoroutineDispatcher) : CoroutineScope by CoroutineScope(dispatcher + SupervisorJob())
class GetAdAssetLoader
class GetWebViewCacheAssetLoader
class AndroidWebViewClient(
    getWebViewCacheAssetLoader: GetWebViewCacheAssetLoader,
    getAdAssetLoader: GetAdAssetLoader,
    getCachedAsset: GetCachedAsset,
)
