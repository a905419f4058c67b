/*
 * Builds the Android implementation of GetLimitedSessionToken from three repositories resolved
 * from the registry: device info, session and mediation. Each invocation calls the constructor
 * again, so callers get a new object each time.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.DeviceInfoRepository
import com.unity3d.ads.core.data.repository.MediationRepository
import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.AndroidGetLimitedSessionToken
import com.unity3d.ads.core.domain.GetLimitedSessionToken

/**
 * Provides GetLimitedSessionToken built from the device info, session and mediation repositories.
 */
internal class GetLimitedSessionTokenProvider(
    private val registry: ServicesRegistry
) : () -> GetLimitedSessionToken {
    override fun invoke(): GetLimitedSessionToken {
        // The three arguments have distinct types, so the compiler catches a swapped order; a
        // wrong registration shows up instead as a ClassCastException at the cast.
        return AndroidGetLimitedSessionToken(
            registry.resolveService(
                ServiceKey(
                    "",
                    DeviceInfoRepository::class
                )
            ) as DeviceInfoRepository,
            registry.resolveService(
                ServiceKey(
                    "",
                    SessionRepository::class
                )
            ) as SessionRepository,
            registry.resolveService(
                ServiceKey(
                    "",
                    MediationRepository::class
                )
            ) as MediationRepository
        )
    }
}
