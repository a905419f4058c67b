/*
 * Builds an AndroidRefresh from the dispatcher named "default_dispatcher", the ad data refresh
 * request builder, the request policy named "ad_req" and the gateway client, all looked up when
 * invoke runs.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.domain.AndroidRefresh
import com.unity3d.ads.core.domain.GetAdDataRefreshRequest
import com.unity3d.ads.core.domain.GetRequestPolicy
import com.unity3d.ads.core.domain.Refresh
import com.unity3d.ads.gatewayclient.GatewayClient
import kotlin.jvm.functions.Function0
import kotlinx.coroutines.CoroutineDispatcher

internal class RefreshFactory(private val registry: ServicesRegistry) : Function0<Refresh> {
    override operator fun invoke(): Refresh {
        return AndroidRefresh(
            registry.resolveService(ServiceKey("default_dispatcher", CoroutineDispatcher::class)) as CoroutineDispatcher,
            registry.resolveService(ServiceKey("",
                GetAdDataRefreshRequest::class
            )
        ) as GetAdDataRefreshRequest, registry.resolveService(ServiceKey("ad_req",
                GetRequestPolicy::class
            )
        ) as GetRequestPolicy, registry.resolveService(ServiceKey("",
                GatewayClient::class
            )
        ) as GatewayClient)
    }
}
