/*
 * Builds a SendPrivacyUpdateRequest on each invoke from a GetPrivacyUpdateRequest, a request
 * policy and the GatewayClient, all resolved from the registry.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.domain.GetPrivacyUpdateRequest
import com.unity3d.ads.core.domain.GetRequestPolicy
import com.unity3d.ads.core.domain.SendPrivacyUpdateRequest
import com.unity3d.ads.gatewayclient.GatewayClient


internal class SendPrivacyUpdateRequestFactory(
    private val registry: ServicesRegistry
) : Function0<SendPrivacyUpdateRequest> {

    /**
     * The policy comes from the 'other_req' key, which TransactionEventObserverFactory also uses;
     * initialization completion takes 'init_req' instead.
     */
    override fun invoke() = SendPrivacyUpdateRequest(
        registry.resolveService<GetPrivacyUpdateRequest>(ServiceKey("", GetPrivacyUpdateRequest::class)),
        registry.resolveService<GetRequestPolicy>(ServiceKey("other_req", GetRequestPolicy::class)),
        registry.resolveService<GatewayClient>(ServiceKey("", GatewayClient::class)),
    )
}
