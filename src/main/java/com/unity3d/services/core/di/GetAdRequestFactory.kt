/*
 * Supplies GetAdRequest instances. Each call resolves six dependencies from the ServicesRegistry:
 * the payload builder, session, device, campaign, webview configuration and TCF data. It hands
 * them to a new AndroidGetAdRequest, and callers see only the GetAdRequest interface.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.datasource.WebviewConfigurationDataSource
import com.unity3d.ads.core.data.repository.CampaignRepository
import com.unity3d.ads.core.data.repository.DeviceInfoRepository
import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.data.repository.TcfRepository
import com.unity3d.ads.core.domain.AndroidGetAdRequest
import com.unity3d.ads.core.domain.GetAdRequest
import com.unity3d.ads.core.domain.GetUniversalRequestForPayLoad

internal class GetAdRequestFactory(private val registry: ServicesRegistry) : () -> GetAdRequest {
    override fun invoke(): GetAdRequest {
        // The six lookups run left to right in the constructor's parameter order. Adding, removing
        // or reordering a dependency of AndroidGetAdRequest means editing this list to match. Any
        // lookup whose object is not of the cast type throws before the instance is constructed.
        return AndroidGetAdRequest(registry.resolveService(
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
                CampaignRepository::class.java.kotlin)) as CampaignRepository, registry.resolveService(
            ServiceKey(
                "",
                WebviewConfigurationDataSource::class.java.kotlin)) as WebviewConfigurationDataSource, registry.resolveService(
            ServiceKey(
                "",
                TcfRepository::class.java.kotlin)) as TcfRepository)
    }
}
