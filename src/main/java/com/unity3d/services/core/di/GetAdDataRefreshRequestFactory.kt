/*
 * Acts as a no-argument supplier of GetAdDataRefreshRequest. Each call looks up four collaborators
 * in the ServicesRegistry and passes them to a new AndroidGetAdDataRefreshRequest, which callers
 * see only through the interface.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.CampaignRepository
import com.unity3d.ads.core.data.repository.DeviceInfoRepository
import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.AndroidGetAdDataRefreshRequest
import com.unity3d.ads.core.domain.GetAdDataRefreshRequest
import com.unity3d.ads.core.domain.GetUniversalRequestForPayLoad

internal class GetAdDataRefreshRequestFactory(private val registry: ServicesRegistry) :
    () -> GetAdDataRefreshRequest {
    override fun invoke(): GetAdDataRefreshRequest {
        // Constructor arguments are positional, so the lookups must stay in this order: payload
        // builder, session, device info, campaign. Each cast throws if the registry returns an
        // object of another type.
        return AndroidGetAdDataRefreshRequest(registry.resolveService(
            ServiceKey(
                "",
                GetUniversalRequestForPayLoad::class.java.kotlin)) as GetUniversalRequestForPayLoad, registry.resolveService(
            ServiceKey(
                "",
                SessionRepository::class.java.kotlin)) as SessionRepository, registry.resolveService(
            ServiceKey(
                "",
                DeviceInfoRepository::class.java.kotlin)) as DeviceInfoRepository, registry.resolveService(
            ServiceKey(
                "",
                CampaignRepository::class.java.kotlin)) as CampaignRepository)
    }
}
