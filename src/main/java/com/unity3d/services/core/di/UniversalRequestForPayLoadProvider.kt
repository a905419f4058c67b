/*
 * Builds the Android GetUniversalRequestForPayLoad use case from the universal request shared data
 * use case.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.domain.AndroidGetUniversalRequestForPayLoad
import com.unity3d.ads.core.domain.GetUniversalRequestForPayLoad
import com.unity3d.ads.core.domain.GetUniversalRequestSharedData

/**
 * Provides GetUniversalRequestForPayLoad built on the universal request shared data.
 */
internal class UniversalRequestForPayLoadProvider(
    private val registry: ServicesRegistry
) : () -> GetUniversalRequestForPayLoad {
    override fun invoke(): GetUniversalRequestForPayLoad {
        // The shared-data dependency is the type UniversalRequestSharedDataProvider assembles, so
        // this lookup sits between the privacy update request and the shared data in the chain of
        // providers.
        return AndroidGetUniversalRequestForPayLoad(
            registry.resolveService(
                ServiceKey(
                    "",
                    GetUniversalRequestSharedData::class
                )
            ) as GetUniversalRequestSharedData
        )
    }
}
