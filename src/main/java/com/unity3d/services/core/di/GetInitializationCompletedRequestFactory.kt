/*
 * Each call creates an AndroidGetInitializationCompletedRequest from two registry lookups, the
 * universal payload builder and the device information repository, and returns it as a
 * GetInitializationCompletedRequest.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.DeviceInfoRepository
import com.unity3d.ads.core.domain.AndroidGetInitializationCompletedRequest
import com.unity3d.ads.core.domain.GetInitializationCompletedRequest
import com.unity3d.ads.core.domain.GetUniversalRequestForPayLoad

internal class GetInitializationCompletedRequestFactory(private val registry: ServicesRegistry) :
    () -> GetInitializationCompletedRequest {
    override fun invoke(): GetInitializationCompletedRequest {
        // Argument order must follow the constructor, with the payload builder first and the
        // DeviceInfoRepository second. A mismatched registry entry makes the cast throw.
        return AndroidGetInitializationCompletedRequest(registry.resolveService(
            ServiceKey(
                "",
                GetUniversalRequestForPayLoad::class.java.kotlin)) as GetUniversalRequestForPayLoad, registry.resolveService(
            ServiceKey(
                "",
                DeviceInfoRepository::class.java.kotlin)) as DeviceInfoRepository)
    }
}
