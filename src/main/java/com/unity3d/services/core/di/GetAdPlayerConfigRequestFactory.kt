/*
 * Each invocation resolves the GetUniversalRequestForPayLoad from the ServicesRegistry and wraps
 * it in a new AndroidGetAdPlayerConfigRequest, returned as the GetAdPlayerConfigRequest interface.
 * If the registry returns an object of another type, the cast throws.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.domain.AndroidGetAdPlayerConfigRequest
import com.unity3d.ads.core.domain.GetAdPlayerConfigRequest
import com.unity3d.ads.core.domain.GetUniversalRequestForPayLoad

internal class GetAdPlayerConfigRequestFactory(private val registry: ServicesRegistry) :
    () -> GetAdPlayerConfigRequest {
    override fun invoke(): GetAdPlayerConfigRequest {
        return AndroidGetAdPlayerConfigRequest(registry.resolveService(
            ServiceKey(
                "",
                GetUniversalRequestForPayLoad::class.java.kotlin)) as GetUniversalRequestForPayLoad)
    }
}
