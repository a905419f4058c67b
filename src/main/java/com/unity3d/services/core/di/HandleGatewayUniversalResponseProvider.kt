/*
 * Builds the Android handler for universal gateway responses from the session and device info
 * repositories, both looked up in the registry by class.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.DeviceInfoRepository
import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.AndroidHandleGatewayUniversalResponse
import com.unity3d.ads.core.domain.HandleGatewayUniversalResponse

/**
 * Provides HandleGatewayUniversalResponse built from the session and device info repositories.
 */
internal class HandleGatewayUniversalResponseProvider(
    private val registry: ServicesRegistry
) : () -> HandleGatewayUniversalResponse {
    override fun invoke(): HandleGatewayUniversalResponse {
        // A new handler is constructed on each call; the session repository is resolved before the
        // device info repository, and either cast throws ClassCastException if the stored object
        // has another type.
        return AndroidHandleGatewayUniversalResponse(
            registry.resolveService(
                ServiceKey(
                    "",
                    SessionRepository::class
                )
            ) as SessionRepository,
            registry.resolveService(
                ServiceKey(
                    "",
                    DeviceInfoRepository::class
                )
            ) as DeviceInfoRepository
        )
    }
}
