/*
 * Creates a GetOperativeEventApi from an OperativeEventRepository and a GetOperativeEventRequest,
 * both resolved from the registry per invoke. GetOperativeEventRequestFactory in this package also
 * produces that request type.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.OperativeEventRepository
import com.unity3d.ads.core.domain.events.GetOperativeEventApi
import com.unity3d.ads.core.domain.events.GetOperativeEventRequest


internal class GetOperativeEventApiFactory(
    private val registry: ServicesRegistry
) : Function0<GetOperativeEventApi> {

    override fun invoke() = GetOperativeEventApi(
        registry.resolveService<OperativeEventRepository>(ServiceKey("", OperativeEventRepository::class)),
        registry.resolveService<GetOperativeEventRequest>(ServiceKey("", GetOperativeEventRequest::class)),
    )
}
