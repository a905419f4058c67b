/*
 * Produces a GetTransactionRequest by resolving the DeviceInfoRepository from the registry when
 * invoke runs and passing it to CommonGetTransactionRequest, which is returned as the interface
 * type.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.DeviceInfoRepository
import com.unity3d.ads.core.domain.events.CommonGetTransactionRequest
import com.unity3d.ads.core.domain.events.GetTransactionRequest


internal class CommonGetTransactionRequestFactory(
    private val registry: ServicesRegistry
) : Function0<GetTransactionRequest> {

    override fun invoke(): GetTransactionRequest = CommonGetTransactionRequest(
        registry.resolveService<DeviceInfoRepository>(ServiceKey("", DeviceInfoRepository::class)),
    )
}
