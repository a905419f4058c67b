/*
 * Builds the header bidding token builder out of services already held by the ServicesRegistry, as
 * a no-argument function the registry can call. Each invoke looks up nine collaborators by type,
 * casts each one, and passes them in order to the AndroidBuildHeaderBiddingToken constructor, so
 * every call returns a new builder. Two of those collaborators, GetInitializationData and
 * SessionRepository, are themselves built by other factories in this package.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.CampaignRepository
import com.unity3d.ads.core.data.repository.DeviceInfoRepository
import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.data.repository.TcfRepository
import com.unity3d.ads.core.domain.AndroidBuildHeaderBiddingToken
import com.unity3d.ads.core.domain.BuildHeaderBiddingToken
import com.unity3d.ads.core.domain.GetByteStringId
import com.unity3d.ads.core.domain.GetClientInfo
import com.unity3d.ads.core.domain.GetInitializationData
import com.unity3d.ads.core.domain.GetLimitedSessionToken
import com.unity3d.ads.core.domain.GetSharedDataTimestamps
import kotlin.jvm.functions.Function0

/**
 * Only the registry is stored and nothing is looked up here, so the nine services must be
 * registered by the time invoke runs, not when this factory is created.
 */
internal class BuildHeaderBiddingTokenFactory(private val registry: ServicesRegistry) : Function0<BuildHeaderBiddingToken> {
    override operator fun invoke(): BuildHeaderBiddingToken {
        // Kotlin evaluates arguments left to right, so the lookups run in this order. The order
        // must match the constructor's parameters, and a registry entry of the wrong type fails at
        // its cast with ClassCastException.
        return AndroidBuildHeaderBiddingToken(
            registry.resolveService(ServiceKey("", GetByteStringId::class)) as GetByteStringId,
            registry.resolveService(ServiceKey("", GetClientInfo::class)) as GetClientInfo,
            registry.resolveService(ServiceKey("", GetSharedDataTimestamps::class)) as GetSharedDataTimestamps,
            registry.resolveService(ServiceKey("", GetLimitedSessionToken::class)) as GetLimitedSessionToken,
            registry.resolveService(ServiceKey("", GetInitializationData::class)) as GetInitializationData,
            registry.resolveService(ServiceKey("", DeviceInfoRepository::class)) as DeviceInfoRepository,
            registry.resolveService(ServiceKey("", SessionRepository::class)) as SessionRepository,
            registry.resolveService(ServiceKey("", CampaignRepository::class)) as CampaignRepository,
            registry.resolveService(ServiceKey("", TcfRepository::class)) as TcfRepository
        )
    }
}
