/*
 * Builds GetOtherRequestPolicy from the session repository and hands it out under the shared
 * GetRequestPolicy type.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.GetOtherRequestPolicy
import com.unity3d.ads.core.domain.GetRequestPolicy

/**
 * This class provides an instance of other request policy.
 */
internal class OtherRequestPolicyProvider(
    private val registry: ServicesRegistry
) : () -> GetRequestPolicy {
    override fun invoke(): GetRequestPolicy {
        // Because the result type matches the init and operative policies, registering this
        // provider under the wrong name would still compile but would change which policy a
        // consumer such as InitializeBoldSDKProvider receives.
        return GetOtherRequestPolicy(
            registry.resolveService(
                ServiceKey(
                    "",
                    SessionRepository::class
                )
            ) as SessionRepository
        )
    }
}
