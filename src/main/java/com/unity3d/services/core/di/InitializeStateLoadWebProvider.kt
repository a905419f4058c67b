/*
 * Builds a new InitializeStateLoadWeb on each call from three registry services: the SDK
 * dispatchers, the InitializeStateNetworkError state and an HttpClient.
 */
package com.unity3d.services.core.di

import com.unity3d.services.core.domain.ISDKDispatchers
import com.unity3d.services.core.domain.task.InitializeStateLoadWeb
import com.unity3d.services.core.domain.task.InitializeStateNetworkError
import com.unity3d.services.core.network.core.HttpClient
import kotlin.jvm.internal.Lambda

/**
 * Creates an [InitializeStateLoadWeb] with its dependencies resolved from [thisRegistry].
 */
internal class InitializeStateLoadWebProvider(private val thisRegistry: ServicesRegistry) :
    Lambda<InitializeStateLoadWeb>(0), Function0<InitializeStateLoadWeb> {
    override fun invoke(): InitializeStateLoadWeb {
        val iSDKDispatchers: ISDKDispatchers = thisRegistry.resolveService(
            ServiceKey("", ISDKDispatchers::class),
        ) as ISDKDispatchers
        // The network-error state is resolved through the registry like any other service, so this
        // state depends on another initialization state also being registered.
        val initializeStateNetworkError: InitializeStateNetworkError = thisRegistry.resolveService(
            ServiceKey("", InitializeStateNetworkError::class),
        ) as InitializeStateNetworkError
        val httpClient: HttpClient = thisRegistry.resolveService(
            ServiceKey("", HttpClient::class),
        ) as HttpClient
        // Arguments follow the constructor's order. All lookups finish before construction, so a
        // failed lookup or cast leaves nothing half built.
        return InitializeStateLoadWeb(
            iSDKDispatchers,
            initializeStateNetworkError,
            httpClient,
        )
    }
}
