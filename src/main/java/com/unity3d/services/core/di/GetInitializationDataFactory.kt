/*
 * Builds AndroidGetInitializationData from the registered initialization request payload builder
 * and universal request shared data. Its result is one of the inputs
 * BuildHeaderBiddingTokenFactory looks up, so it must be resolvable before a token builder is
 * made.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.domain.AndroidGetInitializationData
import com.unity3d.ads.core.domain.GetInitializationData
import com.unity3d.ads.core.domain.GetInitializationRequestPayload
import com.unity3d.ads.core.domain.GetUniversalRequestSharedData
import kotlin.jvm.functions.Function0

internal class GetInitializationDataFactory(private val registry: ServicesRegistry) : Function0<GetInitializationData> {
    override operator fun invoke(): GetInitializationData {
        return AndroidGetInitializationData(
            registry.resolveService(ServiceKey("", GetInitializationRequestPayload::class)) as GetInitializationRequestPayload,
            registry.resolveService(ServiceKey("", GetUniversalRequestSharedData::class)) as GetUniversalRequestSharedData
        )
    }
}
