/*
 * Builds a GetOperativeEventRequest from four registry lookups: GetByteStringId plus the device
 * info, session and campaign repositories. A new instance is returned on every invoke, and the
 * factory keeps no state beyond the registry.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.CampaignRepository
import com.unity3d.ads.core.data.repository.DeviceInfoRepository
import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.GetByteStringId
import com.unity3d.ads.core.domain.events.GetOperativeEventRequest


internal class GetOperativeEventRequestFactory(private val registry: ServicesRegistry) :
    Function0<GetOperativeEventRequest> {

    /**
     * Arguments are positional, so their order must follow the GetOperativeEventRequest
     * constructor's parameters.
     */
    override fun invoke() = GetOperativeEventRequest(
        registry.resolveService<GetByteStringId>(ServiceKey("", GetByteStringId::class)),
        registry.resolveService<DeviceInfoRepository>(ServiceKey("", DeviceInfoRepository::class)),
        registry.resolveService<SessionRepository>(ServiceKey("", SessionRepository::class)),
        registry.resolveService<CampaignRepository>(ServiceKey("", CampaignRepository::class)),
    )
}
