/*
 * Creates a UniversalRequestEventSender from the GatewayClient and a HandleGatewayEventResponse,
 * both resolved from the registry per invoke. AndroidHandleGatewayEventResponseFactory in this
 * package also produces the latter type, as a new instance on each call.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.domain.events.HandleGatewayEventResponse
import com.unity3d.ads.core.domain.events.UniversalRequestEventSender
import com.unity3d.ads.gatewayclient.GatewayClient


internal class UniversalRequestEventSenderFactory(
    private val registry: ServicesRegistry
) : Function0<UniversalRequestEventSender> {

    override fun invoke() = UniversalRequestEventSender(
        registry.resolveService<GatewayClient>(ServiceKey("", GatewayClient::class)),
        registry.resolveService<HandleGatewayEventResponse>(ServiceKey("", HandleGatewayEventResponse::class)),
    )
}
