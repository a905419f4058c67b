/*
 * Builds an AndroidExecuteAdViewerRequest from the registered HTTP client and the coroutine
 * dispatcher named "io_dispatcher", looking both up when invoke is called.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.domain.AndroidExecuteAdViewerRequest
import com.unity3d.ads.core.domain.ExecuteAdViewerRequest
import com.unity3d.services.core.network.core.HttpClient
import kotlin.jvm.functions.Function0
import kotlinx.coroutines.CoroutineDispatcher

internal class ExecuteAdViewerRequestFactory(private val registry: ServicesRegistry) : Function0<ExecuteAdViewerRequest> {
    override operator fun invoke(): ExecuteAdViewerRequest {
        return AndroidExecuteAdViewerRequest(
            registry.resolveService(ServiceKey("io_dispatcher", CoroutineDispatcher::class)) as CoroutineDispatcher,
            registry.resolveService(ServiceKey("", HttpClient::class)) as HttpClient
        )
    }
}
