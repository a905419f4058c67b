package com.unity3d.services.core.di

import com.unity3d.ads.core.domain.CommonGetWebViewBridgeUseCase
import com.unity3d.ads.core.domain.GetWebViewBridgeUseCase

import kotlinx.coroutines.CoroutineDispatcher

/**
 * This class provides a getter to get access to the GetWebViewBridgeUseCase.
 */
internal class WebViewBridgeUseCaseProvider(
    private val registry: ServicesRegistry
) : () -> GetWebViewBridgeUseCase {
    /**
     * The dispatcher comes from the "default_dispatcher" key. A CoroutineDispatcher registered under another
     * name would not be picked up here.
     */
    override fun invoke(): GetWebViewBridgeUseCase {
        return CommonGetWebViewBridgeUseCase(
            registry.resolveService(
                ServiceKey(
                    "default_dispatcher",
                    CoroutineDispatcher::class
                )
            ) as CoroutineDispatcher
        )
    }
}
