/*
 * Supplies a GetInitializationRequest. On every invocation it resolves the
 * GetInitializationRequestPayload and the GetUniversalRequestForPayLoad from the ServicesRegistry
 * and passes both to a new AndroidGetInitializationRequest.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.domain.AndroidGetInitializationRequest
import com.unity3d.ads.core.domain.GetInitializationRequest
import com.unity3d.ads.core.domain.GetInitializationRequestPayload
import com.unity3d.ads.core.domain.GetUniversalRequestForPayLoad

internal class GetInitializationRequestFactory(private val registry: ServicesRegistry) :
    () -> GetInitializationRequest {
    override fun invoke(): GetInitializationRequest {
        // The payload source comes first and the universal request builder second, matching the
        // constructor's positional parameters. Each cast throws if the registry returns another
        // type.
        return AndroidGetInitializationRequest(registry.resolveService(
            ServiceKey(
                "",
                GetInitializationRequestPayload::class.java.kotlin)) as GetInitializationRequestPayload, registry.resolveService(
            ServiceKey(
                "",
                GetUniversalRequestForPayLoad::class.java.kotlin)) as GetUniversalRequestForPayLoad)
    }
}
