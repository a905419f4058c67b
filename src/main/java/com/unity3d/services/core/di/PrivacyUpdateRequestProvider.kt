/*
 * Builds GetPrivacyUpdateRequest around the GetUniversalRequestForPayLoad use case taken from the
 * registry.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.domain.GetPrivacyUpdateRequest
import com.unity3d.ads.core.domain.GetUniversalRequestForPayLoad

/**
 * Provides GetPrivacyUpdateRequest built on GetUniversalRequestForPayLoad.
 */
internal class PrivacyUpdateRequestProvider(
    private val registry: ServicesRegistry
) : () -> GetPrivacyUpdateRequest {
    override fun invoke(): GetPrivacyUpdateRequest {
        // The payload use case resolved here is the type UniversalRequestForPayLoadProvider
        // constructs, which in turn depends on the shared-data use case, forming a chain of
        // lookups.
        return GetPrivacyUpdateRequest(
            registry.resolveService(
                ServiceKey(
                    "",
                    GetUniversalRequestForPayLoad::class
                )
            ) as GetUniversalRequestForPayLoad
        )
    }
}
