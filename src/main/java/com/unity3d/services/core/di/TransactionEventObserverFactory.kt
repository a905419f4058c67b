/*
 * Assembles a TransactionEventObserver from six registry lookups, some by plain type and some by
 * name. The dispatcher, the request policy and the ByteStringDataSource are each resolved under a
 * named key, so changing a name changes which registered instance the observer receives.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.datasource.ByteStringDataSource
import com.unity3d.ads.core.data.repository.TransactionEventRepository
import com.unity3d.ads.core.domain.GetRequestPolicy
import com.unity3d.ads.core.domain.GetUniversalRequestForPayLoad
import com.unity3d.ads.core.domain.events.TransactionEventObserver
import com.unity3d.ads.gatewayclient.GatewayClient

import kotlinx.coroutines.CoroutineDispatcher

internal class TransactionEventObserverFactory(
    private val registry: ServicesRegistry
) : Function0<TransactionEventObserver> {

    /**
     * Argument order must follow the TransactionEventObserver constructor. The policy uses the
     * same 'other_req' key as SendPrivacyUpdateRequestFactory.
     */
    override fun invoke() = TransactionEventObserver(
        registry.resolveService<GetUniversalRequestForPayLoad>(ServiceKey("", GetUniversalRequestForPayLoad::class)),
        registry.resolveService<CoroutineDispatcher>(ServiceKey("default_dispatcher", CoroutineDispatcher::class)),
        registry.resolveService<TransactionEventRepository>(ServiceKey("", TransactionEventRepository::class)),
        registry.resolveService<GatewayClient>(ServiceKey("", GatewayClient::class)),
        registry.resolveService<GetRequestPolicy>(ServiceKey("other_req", GetRequestPolicy::class)),
        registry.resolveService<ByteStringDataSource>(ServiceKey("iap_transaction.pb", ByteStringDataSource::class)),
    )
}
