/*
 * Produces a TriggerInitializationCompletedRequest backed by
 * AndroidTriggerInitializationCompletedRequest. It feeds in GetInitializationCompletedRequest, a
 * request policy, the GatewayClient and SendDiagnosticEvent, all from the registry, and the
 * declared return type keeps callers on the interface.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.domain.AndroidTriggerInitializationCompletedRequest
import com.unity3d.ads.core.domain.GetInitializationCompletedRequest
import com.unity3d.ads.core.domain.GetRequestPolicy
import com.unity3d.ads.core.domain.SendDiagnosticEvent
import com.unity3d.ads.core.domain.TriggerInitializationCompletedRequest
import com.unity3d.ads.gatewayclient.GatewayClient


internal class TriggerInitializationCompletedRequestFactory(
    private val registry: ServicesRegistry
) : Function0<TriggerInitializationCompletedRequest> {

    /**
     * Only this factory asks for the 'init_req' policy; SendPrivacyUpdateRequestFactory and
     * TransactionEventObserverFactory take 'other_req'. Argument order must match the constructor.
     */
    override fun invoke(): TriggerInitializationCompletedRequest = AndroidTriggerInitializationCompletedRequest(
        registry.resolveService<GetInitializationCompletedRequest>(ServiceKey("", GetInitializationCompletedRequest::class)),
        registry.resolveService<GetRequestPolicy>(ServiceKey("init_req", GetRequestPolicy::class)),
        registry.resolveService<GatewayClient>(ServiceKey("", GatewayClient::class)),
        registry.resolveService<SendDiagnosticEvent>(ServiceKey("", SendDiagnosticEvent::class)),
    )
}
