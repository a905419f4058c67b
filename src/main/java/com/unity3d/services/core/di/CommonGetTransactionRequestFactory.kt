package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.DeviceInfoRepository
import com.unity3d.ads.core.domain.events.CommonGetTransactionRequest
import com.unity3d.ads.core.domain.events.GetTransactionRequest

import kotlin.Function0 as a_2

/**
 * Exposes CommonGetTransactionRequest under GetTransactionRequest, built from
 * DeviceInfoRepository.
 */
internal class CommonGetTransactionRequestFactory(
    private val registry: ServicesRegistry
) : a_2<GetTransactionRequest> {

    override fun invoke(): GetTransactionRequest = CommonGetTransactionRequest(
        registry.resolveService<DeviceInfoRepository>(ServiceKey("", DeviceInfoRepository::class)),
    )
}
